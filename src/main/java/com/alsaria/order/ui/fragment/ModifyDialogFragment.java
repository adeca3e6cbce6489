/*
 * A dialog for editing one order field. Type 1 edits an ID card number in a text field; any other
 * type picks a travel date by opening a DateWheelFragment. onCreate reads type, count, original
 * text and date array from the arguments. onCreateDialog builds the matching layout. The confirm
 * button runs onClick, which checks the new value against the original and, if it passes,
 * dismisses the dialog and gives the text to the MyDialogListener. That listener must therefore be
 * set before the user confirms.
 */
package com.alsaria.order.ui.fragment;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsaria.android.ui.OnPopClosed;
import com.alsaria.base.R;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;

public class ModifyDialogFragment extends DialogFragment implements View.OnClickListener {
    private View view;
    private int mType;
    private String mDate[];
    private TextView modifyDate;
    private MyDialogListener mMyDialogListener;
    /**
     * Remaining-edits count from the arguments; text is built from it only for type 1 with a value
     * above zero.
     */
    private int modifyNum;
    /**
     * The current value. Confirm compares against it by equals(), so it must be non-null whenever
     * confirm is pressed.
     */
    private String originStr;

    public static ModifyDialogFragment newInstance(int type, int num, String str, String date[]) {
        ModifyDialogFragment f = new ModifyDialogFragment();
        Bundle b = new Bundle();
        b.putInt("mType", type);
        b.putInt("mNum", num);
        b.putString("mOriginStr", str);
        // The date array is stored only for date mode. For type 1 the key is absent and mDate
        // reads back as null.
        if(1 != type) {
            b.putStringArray("mDate", date);
        }
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DT_DIALOG_THEME);

        Bundle args = getArguments();
        if(args != null) {
            mType = args.getInt("mType");
            modifyNum = args.getInt("mNum");
            originStr = args.getString("mOriginStr");
            mDate = args.getStringArray("mDate");
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A custom layout inflated without a parent becomes the dialog's whole content. The three
        // buttons share this fragment's onClick.
        view = LayoutInflater.from(getActivity()).inflate(com.alsaria.order.R.layout.modify_dialog_layout, null);
        builder.setView(view);

        view.findViewById(com.alsaria.order.R.id.modify_close).setOnClickListener(this);
        view.findViewById(com.alsaria.order.R.id.modify_cancel).setOnClickListener(this);
        view.findViewById(com.alsaria.order.R.id.modify_sure).setOnClickListener(this);

        TextView modifyTitle = (TextView) view.findViewById(com.alsaria.order.R.id.modify_title);
        TextView modifyNumTv = (TextView) view.findViewById(com.alsaria.order.R.id.modify_num);

        if(1 == mType) {
            if(modifyNum > 0) {
                modifyNumTv.setVisibility(View.INVISIBLE);
                modifyNumTv.setText("剩余改证次数：" + modifyNum + "次");
            } else {
                modifyNumTv.setVisibility(View.INVISIBLE);
            }
        } else {
            modifyNumTv.setVisibility(View.INVISIBLE);
        }

        modifyDate = (TextView) view.findViewById(com.alsaria.order.R.id.modify_date);
        EditText modifyEdit = (EditText) view.findViewById(com.alsaria.order.R.id.modify_edit);

        if(1 == mType) {
            modifyTitle.setText("身份证信息");
            modifyDate.setVisibility(View.GONE);
            modifyEdit.setVisibility(View.VISIBLE);

            // The original value is pre-filled at 16dip bold, matching the non-empty style of the
            // text watcher, with the cursor placed after the last character.
            modifyEdit.setText(originStr);
            modifyEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            modifyEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            if(!TextUtils.isEmpty(originStr)) {
                modifyEdit.setSelection(originStr.length());
            }
            // Font size and weight now follow the field's content: 14dip normal when empty, 16dip
            // bold otherwise.
            modifyEdit.addTextChangedListener(textWatcher);
        } else {
            modifyTitle.setText("出游日期");

            modifyEdit.setVisibility(View.GONE);
            modifyDate.setVisibility(View.VISIBLE);
            modifyDate.setText(originStr);
            modifyDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The wheel is a child dialog of this dialog. Its callback writes the picked
                    // text into modifyDate, so confirm later reads the new date from that view.
                    FragmentManager fm = getChildFragmentManager();
                    final DateWheelFragment myDialogFragment = DateWheelFragment.newInstance(mDate);
                    myDialogFragment.setOnPopClosedListener(new OnPopClosed() {
                        @Override
                        public void onPopClosed() {
                            String selected = myDialogFragment.getSelectedText();
                            // The callback runs only after a confirmed pick, so selected is
                            // non-null here.
                            modifyDate.setText(selected);
                        }
                    });
                    myDialogFragment.show(fm,"DIALOG_DATA_1");
                }
            });

        }

        return builder.create();
    }

    @Override
    public void onClick(View v) {
        // Close and cancel only dismiss; the listener is not called.
        if(v.getId() == com.alsaria.order.R.id.modify_close || v.getId() == com.alsaria.order.R.id.modify_cancel) {
            this.dismiss();
        }

        if(v.getId() == com.alsaria.order.R.id.modify_sure) {
            String text = "";
            if(1 == mType) {
                text = getEditText().getText().toString();
                // An empty ID field makes confirm do nothing, with no message.
                if(TextUtils.isEmpty(text)) {
                    return;
                }

                // Values that fail the ID card check or equal the original keep the dialog open
                // and show a toast instead of calling the listener.
                if(!StringUtil.isIdCard(text)) {
                    Utils.showToastCenter(getActivity(), "请输入正确的身份证号码");
                    return;
                }

                if(originStr.equals(text)) {
                    Utils.showToastCenter(getActivity(), "身份证号码未做修改");
                    return;
                }
            } else {
                // In date mode the value is whatever the date view shows: the original, or the
                // last wheel pick.
                text = getDateText().getText().toString();
                if(originStr.equals(text)) {
                    Utils.showToastCenter(getActivity(), "出游日未做修改");
                    return;
                }
            }

            // Dismisses first and then gives the checked text to the listener.
            this.dismiss();
            mMyDialogListener.performClick(text);
        }
    }

    /**
     * Only afterTextChanged acts. For example, deleting the last character switches the field to
     * 14dip normal, and typing one character switches it back to 16dip bold.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                getEditText().setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                getEditText().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                getEditText().setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                getEditText().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
    };

    /**
     * Both lookups search the dialog's view each time they are called instead of keeping a field.
     */
    private TextView getDateText() {
        return (TextView) view.findViewById(com.alsaria.order.R.id.modify_date);
    }

    private EditText getEditText() {
        return (EditText) view.findViewById(com.alsaria.order.R.id.modify_edit);
    }


    /**
     * Receives the new value once it has passed the checks: an ID number for type 1, otherwise the
     * date text.
     */
    public interface MyDialogListener {
        public void performClick(String text);
    }

    public void  setMyDialogListener(MyDialogListener listener) {
        this.mMyDialogListener = listener;
    }
}
