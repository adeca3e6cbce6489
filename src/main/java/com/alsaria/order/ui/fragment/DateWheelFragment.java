/*
 * A bottom-sheet dialog that shows a wheel of date strings and reports the chosen one. newInstance
 * puts the array in the arguments, and onCreate reads it back. onCreateView builds the wheel and
 * its buttons. onStart pins the dialog window to the bottom. Confirming stores the wheel's text in
 * selectedText, dismisses the dialog and then calls the listener, so the listener can read
 * getSelectedText(). Cancelling, or tapping the background, clears the text and does not call the
 * listener.
 */
package com.alsaria.order.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alsaria.android.ui.OnPopClosed;
import com.alsaria.base.R;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.order.ui.widget.Wheel.ArrayWheelAdapter;
import com.alsaria.order.ui.widget.Wheel.HotelWheelView;

public class DateWheelFragment extends DialogFragment {
    private String mDate[];
    private HotelWheelView dateWheel;
    private View view;
    private String selectedText;
    private OnPopClosed onPopClosed;

    /**
     * The array travels in the fragment arguments, so onCreate reads it back when the fragment is
     * created again.
     */
    public static DateWheelFragment newInstance(String date[]) {
        DateWheelFragment f = new DateWheelFragment();
        Bundle b = new Bundle();
        b.putStringArray("mDate", date);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the untitled dialog style and theme before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DT_DIALOG_THEME);

        Bundle args = getArguments();
        if (args != null) {
            mDate = args.getStringArray("mDate");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window is adjusted in onStart, after the dialog exists. It is set full width at the
        // bottom with a transparent background so only the inflated layout shows.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container, false);
        initPopView();
        return view;
    }

    private int getLayoutId() {
        return com.alsaria.order.R.layout.modify_date_pop_wheel_new;
    }

    private void initPopView() {
        dateWheel = (HotelWheelView) view.findViewById(com.alsaria.order.R.id.modify_date_wheel);
        // The wheel shows five rows and starts on the first entry, index 0 of mDate.
        dateWheel.setVisibleItems(5);
        dateWheel.setCurrentItem(0);
        dateWheel.setAdapter(new ArrayWheelAdapter<>(mDate));

        ((TextView) view.findViewById(com.alsaria.order.R.id.modify_date_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text means a later call to getSelectedText returns null after a
                // cancel.
                selectedText = null;
                dismiss();
            }
        });

        ((TextView) view.findViewById(com.alsaria.order.R.id.modify_date_sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currDateItem = dateWheel.getCurrentItem();

                // If the entry under the wheel is null or empty, a toast appears and the dialog
                // stays open. For example, with {"", "05-01"} and the wheel on index 0, nothing is
                // selected.
                if (StringUtil.equalsNullOrEmpty(mDate[currDateItem])) {
                    Utils.showToastBottom(getActivity(), "请选择出游日期");
                    return;
                }

                // The text is taken from the wheel at the same index that was checked in mDate.
                selectedText = dateWheel.getTextItem(currDateItem);
                dismiss();

                // The listener runs after dismiss(), and selectedText is already set by then.
                if (onPopClosed != null) {
                    onPopClosed.onPopClosed();
                }
            }
        });

        // A tap on the layout's root area counts as a cancel.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedText = null;
                dismiss();
            }
        });
    }

    /**
     * Null until a confirmed pick, and null again after a cancel or background tap.
     */
    public String getSelectedText() {
        return selectedText;
    }

    public void setOnPopClosedListener(OnPopClosed onPopClosed) {
        this.onPopClosed = onPopClosed;
    }

}
