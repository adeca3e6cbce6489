/*
 * Static Android helpers used across screens: measuring the display and a popup, converting dp to
 * pixels, showing toasts with an icon, reading a contact's name and phone number from the contacts
 * provider, sorting and formatting date strings and countdowns, styling text spans, dialing,
 * hiding the keyboard and logging out. getDisplayMetrics and dp2px pass their Context through
 * getContext, which replaces a null context with the running application. The icon toasts all
 * funnel into showToast, which keeps the last toast it built in a shared static field. Logout
 * clears the stored session, asks the server to end it, then sends the user to the login screen
 * however the request ends.
 */
package com.alsaria.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.base.R;
import com.alsaria.base.bean.CommonModel;
import com.alsaria.base.dial.HttpObservableCallback;
import com.alsaria.base.provider.ApiProvider;
import com.alsaria.comm.util.NavigationHomeUtil;
import com.alsaria.http.BaseAPI;
import com.alsaria.http.CommonApi;
import com.alsaria.http.CommonUrl;
import com.alsaria.http.RequestParams;
import com.alsaria.http.UrlEnum;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class Utils {
    /**
     * Last custom toast built by showToast; each call overwrites it with a new instance.
     */
    private static Toast toast;


    public static Context getContext(Context context) {
        try {
            if (context == null) {
                // When context is null, the running application is taken by reflection; if it
                // cannot be reached, null is returned.
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return context;
    }

    /**
     * get state bar size
     */
    public static Rect getStateBar(Context context) {
        // The visible display frame excludes the status bar, so frame.top is the bar's height; the
        // context must be an Activity because it is cast.
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame;
    }

    /**
     * The width the popup's content takes when nothing limits it, for a popup placed beside its parent.
     */
    public static int contentWidth(PopupWindow pop) {
        View content = pop.getContentView();
        // Measuring with size 0 and UNSPECIFIED lets the content report its natural width instead
        // of one limited by a parent.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(spec, spec);
        return content.getMeasuredWidth();
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext(context).getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm;
    }


    public static int dp2px(Context context, int dp) {
        float density = getContext(context).getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.0, so 5, where plain truncation would give 4.
        return (int) (dp * density + 0.5f);
    }


    public static void showToast(Context context, @DrawableRes int resId, String text, int duration) {
        // Empty text shows nothing at all, which is why showFailedToast substitutes a default
        // message before calling here.
        if (StringUtil.isEmpty(text)) return;
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.toast, null);
            ((ImageView) view.findViewById(R.id.toast_pic)).setImageResource(resId);
            ((TextView) view.findViewById(R.id.toast_tv)).setText(text);
            toast = new Toast(context);
            // The values 0 and 1 are Toast.LENGTH_SHORT and LENGTH_LONG; any other value leaves
            // the toast's default duration.
            if (duration == 0) {
                toast.setDuration(Toast.LENGTH_SHORT);
            } else if (duration == 1) {
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPhoneNumber(Context context, String contactId) {
        String phoneNumber = "";
        Cursor phoneCursor = null;
        try {
            // Queries every phone row that belongs to the contact id, since one contact may have
            // several numbers.
            phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            if (phoneCursor.moveToFirst()) {
                do {
                    phoneNumber = phoneCursor.getString(phoneCursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // The first non-empty number wins, with spaces and dashes stripped: "12 34-56"
                    // becomes "123456". If every row fails this check, the loop ends and the last
                    // value read is returned.
                    if (!StringUtil.equalsNullOrEmpty(phoneNumber))
                        return phoneNumber.trim().replaceAll(" ", "").replace("-", "");
                } while (phoneCursor.moveToNext());

            } else {
                phoneNumber = "";
            }
        } catch (Exception e) {
            phoneNumber = "";
            e.printStackTrace();
        } finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }

        return phoneNumber;
    }

    public static String getPhoneContacts(Context context, String contactId) {
        String contacts = "";
        Cursor photCursor = null;
        try {
            // Looks up the single contact row by _ID and takes its display name; no row or any
            // exception gives an empty string.
            photCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
                    ContactsContract.Contacts._ID + "=?", new String[]{contactId}, null);
            if (photCursor.moveToFirst()) {
                contacts = photCursor.getString(photCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            } else {
                contacts = "";
            }

        } catch (Exception e) {
            contacts = "";
            e.printStackTrace();
        } finally {
            if (photCursor != null) {
                photCursor.close();
            }
        }
        return contacts;
    }

    public static void showFailedToast(Context context, String text) {
        String hint = "";
        // Empty text is replaced with the request_failed string so the failure toast still has a
        // message.
        if (StringUtil.isEmpty(text)) {
            hint = context.getResources().getString(R.string.request_failed);
        } else {
            hint = text;
        }
        showToast(context, R.drawable.face_fail, hint, Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(Context context, @NonNull String text) {
        // Empty text shows nothing, because showToast returns early for it.
        showToast(context, R.drawable.face_success, text, Toast.LENGTH_SHORT);
    }

    public static void showFailedToast(Context context) {
        showFailedToast(context, "");
    }

    public static void showToastCenter(Context context, String text) {
        try {
            // Plain system toast with no icon, centred on the screen.
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void showToastBottom(Context context, String text) {
        try {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.show();
        } catch (Exception e) {
        }
    }


    /**
     * Sorts the list in place, earliest first, parsing each string with template, for example
     * "yyyy-MM-dd".
     */
    public static void sortDate(List<String> dates, final String template) {
        Collections.sort(dates, new Comparator<String>() {
            // One formatter and two Date fields belong to this comparator and are reused by each
            // comparison during the sort.
            private SimpleDateFormat sdf = new SimpleDateFormat(template);
            private Date date1 = null;
            private Date date2 = null;

            @Override
            public int compare(String s1, String s2) {
                try {
                    date1 = sdf.parse(s1);
                    date2 = sdf.parse(s2);
                    if (date1 != null && date2 != null) {
                        if (date1.before(date2)) {
                            return -1;
                        } else if (date1.after(date2)) {
                            return 1;
                        } else if (date1.equals(date2)) {
                            return 0;
                        }
                    }
                } catch (Exception e) {

                }
                // Reached when either string fails to parse, so such pairs compare as equal.
                return 0;
            }
        });
    }

    public static SpannableStringBuilder setSpanStringColor(String content, String color, int start, int end) {
        SpannableStringBuilder span = new SpannableStringBuilder(content);
        // Color.parseColor takes forms such as "#RRGGBB"; the span runs from start up to end,
        // exclusive, and SPAN_EXCLUSIVE_INCLUSIVE makes text later inserted at end take the colour
        // too.
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }

    public static SpannableStringBuilder setSpanStringSize(String content, int start,
                                                           int end, int size) {
        SpannableStringBuilder span = new SpannableStringBuilder(content);
        // Empty content returns the empty builder without adding a span.
        if (TextUtils.isEmpty(content)) return span;
        // The true flag makes size a dip value, scaled by screen density.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(size, true);
        span.setSpan(absoluteSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }

    /**
     * Milliseconds until hintTime, which is read as "yyyy-MM-dd HH:mm:ss"; the result is negative
     * once that time has passed and 0 for empty input.
     */
    public static long getLeftTime(String hintTime) {
        if (StringUtil.isEmpty(hintTime)) return 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        long time = formatter.parse(hintTime, pos).getTime();
        Date nowDate = new Date();
        long now = nowDate.getTime();
        long leftTime = time - now;
        return leftTime;
    }


    /**
     * Seconds from now until the given time.
     */
    public static long getWaitPayTime(String orderTime) {
        long between = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Now is formatted and parsed back so its milliseconds are dropped and both dates have
        // whole-second precision, making the difference an exact count of seconds: an order time
        // 90 s ahead gives 90, a past time gives a negative value, and a parse failure gives 0.
        String dateString = df.format(new Date());
        try {
            Date d2 = df.parse(dateString);
            Date d1 = df.parse(orderTime);
            long diff = d1.getTime() - d2.getTime();
            between = diff / 1000;
            S.p("between:" + between);
        } catch (Exception e) {
            between = 0;
        }
        return between;
    }

    /**
     * Formats a count of seconds with the hour, minute and second markers 时, 分 and 秒, padding each
     * part to two digits.
     */
    public static String orderWaitTime(int orderWaitTime) {
        int minute = orderWaitTime / 60;
        // Only values strictly above 3600 show hours: 3725 gives 1 hour, (3725 − 3600) / 60 = 2
        // minutes and 5 seconds, so 01时02分05秒, while exactly 3600 falls to the next branch and
        // gives 60分00秒.
        if (orderWaitTime > 3600) {
            int hours = orderWaitTime / 3600;
            int minutes = (orderWaitTime - (hours * 3600)) / 60;
            int seconds = (orderWaitTime % 60);
            String showHours = "";
            String showMinutes = "";
            String showSeconds = "";

            if (hours >= 10) {
                showHours = hours + "";
            } else {
                showHours = "0" + hours;
            }
            if (minutes >= 10) {
                showMinutes = minutes + "";
            } else {
                showMinutes = "0" + minutes;
            }
            if (seconds >= 10) {
                showSeconds = seconds + "";
            } else {
                showSeconds = "0" + seconds;
            }
            return showHours + "时" + showMinutes + "分" + showSeconds + "秒";
        } else if (orderWaitTime >= 0) {
            int seconds = orderWaitTime % 60;
            StringBuffer showDetails = new StringBuffer();
            if (minute >= 10) {
                showDetails.append(minute + "分");
            } else {
                showDetails.append("0" + minute + "分");
            }
            if (seconds >= 10) {
                showDetails.append(seconds + "秒");
            } else {
                showDetails.append("0" + seconds + "秒");
            }
            return showDetails.toString();
        } else {
            // Negative input shows zero minutes and zero seconds.
            return "00分00秒";
        }
    }


    /**
     * 电话呼出
     */
    public static void callPhone(Context context, String mobile) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        // Every caller passes the number as a "tel:" uri already.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(mobile)));
    }


    /**
     * 退出账号
     */
    public static void logout(Context context, final boolean startToMain) {
        // With no stored session there is nothing to end on the server, so the user goes straight
        // to login.
        if (StringUtil.isEmpty(SharedPreferencesHelper.readString(context, "session_id"))) {
            NavigationHomeUtil.intentToLogin(context, startToMain);
        } else {
            ApiProvider apiProvider = ApiProvider.getInstance();
            RequestParams requestParams = new RequestParams();
            requestParams.put("sessionId", SharedPreferencesHelper.readString(context, "session_id"));
            // The session is cleared locally before the request, so the app treats the user as
            // logged out even if the server call fails.
            SharedPreferencesHelper.saveString(context, "session_id", "");
            // Both onError and onNext open the login screen, so navigation happens whatever the
            // outcome; onCompleted has nothing left to do.
            apiProvider.httpRequest(context, CommonUrl.LoginOut, requestParams, new Subscriber<CommonModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    L.e("myTag", "logout exception = " + e.getMessage());
                    NavigationHomeUtil.intentToLogin(context, startToMain);
                }

                @Override
                public void onNext(CommonModel model) {
                    if (model != null && model.state != null) {
                        // Code "1000" is logged as success; other codes log the server's solution
                        // text, and navigation follows in every case.
                        if ("1000".equals(model.state.code)) {
                            L.e("myTag", "退出账号成功");
                        } else {
                            L.e("myTag", "logout solution =" + model.state.solution);
                        }
                    } else {
                        L.e("myTag", "未知异常");
                    }

                    NavigationHomeUtil.intentToLogin(context, startToMain);
                }
            }, CommonModel.class, new HttpObservableCallback() {
                @Override
                public Observable getHttpObservable(UrlEnum urlEnum, RequestParams requestParams) {
                    // Builds the Retrofit service for the url's host and maps LoginOut to the
                    // logout call with its version and parameters; any other url gets null.
                    CommonUrl commonUrl = (CommonUrl) urlEnum;
                    CommonApi commonApi = BaseAPI.getRetrofit(commonUrl.getHost()).create(CommonApi.class);
                    switch (commonUrl) {
                        case LoginOut:
                            return commonApi.logout(commonUrl.getVersion(), requestParams.getParamsMap());
                        default:
                            return null;
                    }
                }
            });
        }
    }

    public static void logout(Context context) {
        logout(context, false);
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyBoard(Activity activity) {
        // A focused view is needed because its window token tells the input manager which window's
        // keyboard to hide; with no focus nothing happens.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly on screen.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
