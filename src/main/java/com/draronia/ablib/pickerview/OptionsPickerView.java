/*
 * Builds a dialog of one or two NumberPicker wheels from item lists and reports the chosen
 * indexes. setPicker fills the first wheel and, when a second list is given, the second wheel, and
 * hooks the first wheel so that its changes refill the second when linking is on. setSelectOptions
 * positions the wheels, and show() lines both pickers up in a row inside an AlertDialog whose
 * positive button reads the current wheel values. Title and cancelability are read only when
 * show() builds the dialog, so they must be set before it.
 */
package com.draronia.ablib.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with one or two wheels of items. "确定" reports the selected indexes (the third is always
 * 0); "取消" reports nothing.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private Context mContext;
    private NumberPicker mPicker1;
    private NumberPicker mPicker2;
    private ArrayList<ArrayList<T>> mItems2;
    private boolean isLinked;
    private String mTitle;
    private boolean isCancelable = true;
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        mContext = context;
        mPicker1 = newPicker();
        mPicker2 = newPicker();
    }

    /**
     * Blocking descendant focus keeps the wheel's inner text field from taking input or raising
     * the keyboard; with wrapping off the list stops at its ends instead of cycling.
     */
    private NumberPicker newPicker() {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    /**
     * Each item is shown as its String.valueOf text, and its index is the wheel value. The
     * displayed values are cleared before the range changes so the old array is not held against
     * the new range; a list of three items gives min 0, max 2 and values 0 to 2.
     */
    private void fill(NumberPicker picker, List<T> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
    }

    public void setPicker(ArrayList<T> items) {
        setPicker(items, null, false);
    }

    /**
     * linked: the second wheel shows items2.get(first wheel's index); otherwise items2.get(0).
     */
    public void setPicker(ArrayList<T> items1, ArrayList<ArrayList<T>> items2, boolean linked) {
        // Kept for fillSecond, which picks the second list by the first wheel's index.
        mItems2 = items2;
        isLinked = linked;
        fill(mPicker1, items1);
        if (items2 != null) {
            // The second wheel starts on the first sublist, matching first-wheel index 0.
            fill(mPicker2, items2.get(0));
            // Installed whenever a second list exists; when not linked, fillSecond ignores the
            // change, so the second wheel keeps items2.get(0).
            mPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillSecond(newVal);
                }
            });
        }
    }

    /**
     * For example, linked with items2 [[a, b], [c]], moving the first wheel to 1 refills the
     * second wheel with [c], range 0 to 0.
     */
    private void fillSecond(int option1) {
        if (isLinked) {
            fill(mPicker2, mItems2.get(option1));
        }
    }

    public void setSelectOptions(int option1) {
        mPicker1.setValue(option1);
    }

    /**
     * NumberPicker.setValue does not fire the change listener, so the second wheel is refilled for
     * option1 here before option2 is set, keeping option2 within the right sublist's range.
     */
    public void setSelectOptions(int option1, int option2) {
        mPicker1.setValue(option1);
        fillSecond(option1);
        mPicker2.setValue(option2);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    /**
     * The wheels sit side by side; the second is added only when a second list was given.
     */
    public void show() {
        LinearLayout wheels = new LinearLayout(mContext);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(mPicker1);
        if (mItems2 != null) {
            wheels.addView(mPicker2);
        }
        new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setView(wheels)
                .setCancelable(isCancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onOptionsSelect(mPicker1.getValue(),
                                mItems2 == null ? 0 : mPicker2.getValue(), 0);
                    }
                }).show();
    }
}
