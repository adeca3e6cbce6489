/*
 * Date-time picker in a dialog at the bottom of the screen, with five wheels: year, month, day,
 * hour and minute. Each wheel lists only values that stay between startTime and endTime given the
 * wheels before it, so any wheel change runs refresh, which rebuilds all five adapters. Because a
 * wheel's items can start at any value, lowest records each wheel's first value, and currentValues
 * turns the selected indexes back into numbers. show clamps the opening time into the range before
 * refreshing, and setStartCalendar only moves the lower bound, which the next refresh applies.
 */
package com.alsaria.order.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alsaria.order.R;
import com.alsaria.order.ui.widget.Wheel.ArrayWheelAdapter;
import com.alsaria.order.ui.widget.Wheel.OnWheelChangedListener;
import com.alsaria.order.ui.widget.Wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog with year, month, day, hour and minute wheels, limited to the range given at
 * construction. 确定 hands the choice to the ResultHandler as "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Unit labels appended to each wheel's numbers, in wheel order.
     */
    private static final String[] UNITS = {"年", "月", "日", "时", "分"};

    private ResultHandler handler;
    private Calendar startTime;
    /**
     * Start of the range given at construction, kept so setStartCalendar can go back to it.
     */
    private final Calendar originalStartTime;
    /**
     * Upper bound, never changed after construction. An endDate that is null or cannot be parsed
     * becomes the current time.
     */
    private final Calendar endTime;
    private final Dialog dialog;
    /**
     * Indexes 0 to 4 are year, month, day, hour and minute. The values arrays, lowest and UNITS
     * use the same order.
     */
    private final WheelView[] wheels = new WheelView[5];
    // The value of item 0 of each wheel.
    private final int[] lowest = new int[5];
    /**
     * True while refresh sets the adapters and selections, so change events from refresh's own
     * setCurrentItem calls do not start a nested refresh.
     */
    private boolean refreshing;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        originalStartTime = parse(startDate);
        // A separate object from originalStartTime, so the two bounds never alias.
        startTime = (Calendar) originalStartTime.clone();
        endTime = parse(endDate);

        View view = View.inflate(context, R.layout.custom_date_picker, null);
        int[] ids = {R.id.year_wheel, R.id.month_wheel, R.id.day_wheel, R.id.hour_wheel, R.id.minute_wheel};
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A user's move of any wheel reads all five selections and clamps them again. For
                // example, moving the month from March to February while day 31 is selected
                // rebuilds the day wheel to end at 28 or 29 and selects that last day.
                if (!refreshing) {
                    refresh(currentValues());
                }
            }
        };
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = (WheelView) view.findViewById(ids[i]);
            wheels[i].addChangingListener(listener);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        view.findViewById(R.id.tv_date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_date_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] values = currentValues();
                // Zero padding matches FORMAT. For example, month 3, day 5, hour 9 and minute 7
                // become "03", "05", "09" and "07".
                handler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                        values[0], values[1], values[2], values[3], values[4]));
                dialog.dismiss();
            }
        });
    }

    /**
     * false hides the hour and minute wheels.
     */
    public void showSpecificTime(boolean show) {
        // Hidden wheels keep their values: refresh still clamps them, and they still go into the
        // handed-over string.
        wheels[3].setVisibility(show ? View.VISIBLE : View.GONE);
        wheels[4].setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * true lets each wheel run on from its last item to its first.
     */
    public void setIsLoop(boolean loop) {
        for (WheelView wheel : wheels) {
            wheel.setCyclic(loop);
        }
    }

    /**
     * Makes the day given as "yyyy-MM-dd" the earliest that can be picked. Text that is no such
     * date (a placeholder) restores the range given at construction.
     */
    public void setStartCalendar(String startDate) {
        // Both formats are accepted. If a time part is given, it also becomes part of the lower
        // bound.
        Calendar start = parseOrNull(startDate);
        if (start == null) {
            startTime = (Calendar) originalStartTime.clone();
        } else {
            // A start later than endTime is capped at endTime, which leaves a single moment to
            // pick. The wheels change only at the next refresh, for example in show.
            startTime = start.after(endTime) ? (Calendar) endTime.clone() : start;
        }
    }

    /**
     * Opens on the given time ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"), kept within the range; any
     * other text opens on the latest time of the range.
     */
    public void show(String time) {
        Calendar selected = parseOrNull(time);
        // Clamping compares full timestamps. A date-only text means midnight of that day, so the
        // picker opens at 00:00 unless that is before startTime.
        if (selected == null || selected.after(endTime)) {
            selected = endTime;
        } else if (selected.before(startTime)) {
            selected = startTime;
        }
        // Calendar months start at 0, so one is added to match the month wheel's values of 1 to
        // 12.
        refresh(new int[]{selected.get(Calendar.YEAR), selected.get(Calendar.MONTH) + 1,
                selected.get(Calendar.DAY_OF_MONTH), selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE)});
        dialog.show();
    }

    private int[] currentValues() {
        int[] values = new int[5];
        for (int i = 0; i < values.length; i++) {
            // The selected index plus the wheel's first value. For example, a day wheel starting
            // at 15 with index 3 selected gives 18.
            values[i] = lowest[i] + wheels[i].getCurrentItem();
        }
        return values;
    }

    /**
     * Refills every wheel with the values allowed after the ones before it, keeping each value in
     * range, and selects them.
     */
    private void refresh(int[] values) {
        refreshing = true;
        // atStart stays true only while every earlier wheel sits on startTime's value, which keeps
        // this wheel bounded below by startTime. atEnd does the same for endTime. Both start true,
        // so the year is always bounded by both ends.
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < values.length; i++) {
            // Once a wheel is free of startTime, its lowest value is 1 for month and day and 0 for
            // hour and minute.
            int low = atStart ? field(startTime, i) : (i == 1 || i == 2 ? 1 : 0);
            // Once a wheel is free of endTime, last gives its highest value. For the day wheel
            // this depends on the year and month already clamped in this loop.
            int high = atEnd ? field(endTime, i) : last(i, values);
            // Clamps the value into the range. For example, with a range of 10 to 20, a value of
            // 25 becomes 20.
            values[i] = Math.max(low, Math.min(high, values[i]));
            // For example, with a start of month 3 day 15 and an end of month 5 day 10 in the same
            // year, choosing month 3 keeps atStart, so days run 15 to 31. Choosing month 4 clears
            // both flags, so days run 1 to 30.
            atStart = atStart && values[i] == low;
            atEnd = atEnd && values[i] == high;
            String[] items = new String[high - low + 1];
            for (int v = low; v <= high; v++) {
                // The year prints without padding; other wheels use two digits plus the unit, for
                // example "05月" or "09时".
                items[v - low] = String.format(Locale.CHINA, i == 0 ? "%d%s" : "%02d%s", v, UNITS[i]);
            }
            // Recorded together with the adapter, so currentValues can map indexes back to values.
            lowest[i] = low;
            wheels[i].setAdapter(new ArrayWheelAdapter<>(items));
            wheels[i].setCurrentItem(values[i] - low);
        }
        refreshing = false;
    }

    private static int field(Calendar calendar, int wheel) {
        switch (wheel) {
            case 0:
                return calendar.get(Calendar.YEAR);
            case 1:
                return calendar.get(Calendar.MONTH) + 1;
            case 2:
                return calendar.get(Calendar.DAY_OF_MONTH);
            case 3:
                return calendar.get(Calendar.HOUR_OF_DAY);
            default:
                return calendar.get(Calendar.MINUTE);
        }
    }

    /**
     * Called only for wheels 1 to 4, because the year's upper bound always comes from endTime.
     */
    private static int last(int wheel, int[] values) {
        switch (wheel) {
            case 1:
                return 12;
            case 2:
                Calendar month = Calendar.getInstance();
                // clear() resets the time fields, so getActualMaximum depends only on the year and
                // month. For example, February gives 28 or 29 depending on the year.
                month.clear();
                month.set(values[0], values[1] - 1, 1);
                return month.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private static Calendar parse(String time) {
        Calendar calendar = parseOrNull(time);
        // Null or unparsable text falls back to the current time.
        return calendar == null ? Calendar.getInstance() : calendar;
    }

    private static Calendar parseOrNull(String time) {
        if (time == null) {
            return null;
        }
        // The full format is tried first, so a date-time text keeps its time. A date-only text
        // fails it, matches the second format, and gets midnight.
        for (String format : new String[]{FORMAT, "yyyy-MM-dd"}) {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // into the next year.
            sdf.setLenient(false);
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(time.trim()));
                return calendar;
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }
}
