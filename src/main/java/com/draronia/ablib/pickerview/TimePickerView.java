/*
 * Builds a dialog of year, month and day NumberPicker wheels and reports the chosen date. The year
 * and month wheels share one listener that resizes the day wheel to the chosen month's length, and
 * setTime does the same resize itself before setting the day. selected() turns the wheel values
 * into a Calendar, used both for that resize and for the date handed to the listener from the
 * positive button.
 */
package com.draronia.ablib.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog with year, month and day wheels. "确定" reports the date (at 00:00); "取消" reports
 * nothing.
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private Context mContext;
    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;
    private boolean isCancelable = true;
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        mContext = context;
        // Default year range is 1900 to 2100 until setRange replaces it.
        mYear = newPicker(1900, 2100);
        mMonth = newPicker(1, 12);
        mDay = newPicker(1, 31);
        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        mYear.setOnValueChangedListener(monthChanged);
        mMonth.setOnValueChangedListener(monthChanged);
    }

    private NumberPicker newPicker(int min, int max) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        return picker;
    }

    /**
     * clear() zeroes every field first, so the result is midnight; the 1 to 12 month wheel maps to
     * Calendar's 0-based months by subtracting one, e.g. wheel value 2 gives Calendar.FEBRUARY.
     */
    private Calendar selected(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, day);
        return calendar;
    }

    // The day wheel ends at the last day of the chosen month.
    private void updateDays() {
        // Day 1 exists in every month, so the month length can be read without clamping; e.g. year
        // 2024, month 2 gives 29. NumberPicker lowers a current value above the new maximum, so a
        // chosen 31 becomes 29.
        mDay.setMaxValue(selected(1).getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setCyclic(boolean cyclic) {
        mYear.setWrapSelectorWheel(cyclic);
        mMonth.setWrapSelectorWheel(cyclic);
        mDay.setWrapSelectorWheel(cyclic);
    }

    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    /**
     * NumberPicker moves the current year into the new range if it falls outside.
     */
    public void setRange(int startYear, int endYear) {
        mYear.setMinValue(startYear);
        mYear.setMaxValue(endYear);
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // setValue does not fire the change listener, so updateDays is called before the day is
        // set; otherwise a 31 could be clamped to the maximum of a shorter month chosen earlier.
        mYear.setValue(calendar.get(Calendar.YEAR));
        mMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        updateDays();
        mDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        LinearLayout wheels = new LinearLayout(mContext);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(mYear);
        wheels.addView(mMonth);
        wheels.addView(mDay);
        new AlertDialog.Builder(mContext)
                .setView(wheels)
                .setCancelable(isCancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The date is rebuilt from all three wheels at 00:00 in the default time
                        // zone.
                        mListener.onTimeSelect(selected(mDay.getValue()).getTime());
                    }
                }).show();
    }
}
