// Stand-in for the PersianDatePicker library (not served by any registry): a dialog with three
// NumberPickers (year, month, day) on the Persian calendar, from the minimum year up to this year.
// The positive button reports the picked date, the negative button or Back reports a dismissal,
// and the today button moves the pickers to today. The bottom-sheet flag shows the dialog at the
// bottom of the screen; the title type is accepted and changes nothing.
package ir.hamsaa.persiandatepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import ir.privolin.bamomarket.Classes.CalendarTool;

public class PersianDatePickerDialog {

    private static final String[] monthNames = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private final Context context;
    private PersianPickerListener listener;
    private String positiveButton = "تایید";
    private String negativeButton = "انصراف";
    private String todayButton = "امروز";
    private boolean todayButtonVisible;
    private int minYear = 1300;
    private int initYear, initMonth, initDay;
    private int actionTextColor = Color.BLACK;
    private Typeface typeFace;
    private boolean showInBottomSheet;

    public PersianDatePickerDialog(Context context) {
        this.context = context;
    }

    public PersianDatePickerDialog setPositiveButtonString(String positiveButton) {
        this.positiveButton = positiveButton;
        return this;
    }

    public PersianDatePickerDialog setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
        return this;
    }

    public PersianDatePickerDialog setTodayButton(String todayButton) {
        this.todayButton = todayButton;
        return this;
    }

    public PersianDatePickerDialog setTodayButtonVisible(boolean todayButtonVisible) {
        this.todayButtonVisible = todayButtonVisible;
        return this;
    }

    public PersianDatePickerDialog setMinYear(int minYear) {
        this.minYear = minYear;
        return this;
    }

    public PersianDatePickerDialog setInitDate(int year, int month, int day) {
        initYear = year;
        initMonth = month;
        initDay = day;
        return this;
    }

    public PersianDatePickerDialog setActionTextColor(int actionTextColor) {
        this.actionTextColor = actionTextColor;
        return this;
    }

    public PersianDatePickerDialog setTypeFace(Typeface typeFace) {
        this.typeFace = typeFace;
        return this;
    }

    public PersianDatePickerDialog setTitleType(int titleType) {
        return this;
    }

    public PersianDatePickerDialog setShowInBottomSheet(boolean showInBottomSheet) {
        this.showInBottomSheet = showInBottomSheet;
        return this;
    }

    public void setListener(PersianPickerListener listener) {
        this.listener = listener;
    }

    public void show() {
        // CalendarTool gives today as "year-month-day"
        String[] today = new CalendarTool().getIranianDate().split("-");
        int todayYear = Integer.parseInt(today[0]);
        int todayMonth = Integer.parseInt(today[1]);
        int todayDay = Integer.parseInt(today[2]);
        if (initYear == 0) {
            setInitDate(todayYear, todayMonth, todayDay);
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        NumberPicker yearPicker = addPicker(layout, minYear, Math.max(todayYear, initYear), initYear);
        NumberPicker monthPicker = addPicker(layout, 1, 12, initMonth);
        monthPicker.setDisplayedValues(monthNames);
        NumberPicker dayPicker = addPicker(layout, 1, daysInMonth(initYear, initMonth), initDay);
        NumberPicker.OnValueChangeListener fitDays = (picker, oldValue, newValue) ->
                dayPicker.setMaxValue(daysInMonth(yearPicker.getValue(), monthPicker.getValue()));
        yearPicker.setOnValueChangedListener(fitDays);
        monthPicker.setOnValueChangedListener(fitDays);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(positiveButton, (dialog, which) -> listener.onDateSelected(
                        new PersianPickerDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue())))
                .setNegativeButton(negativeButton, (dialog, which) -> listener.onDismissed())
                .setOnCancelListener(dialog -> listener.onDismissed());
        if (todayButtonVisible) {
            builder.setNeutralButton(todayButton, null);
        }
        AlertDialog dialog = builder.create();
        if (showInBottomSheet) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();

        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            button.setTextColor(actionTextColor);
            button.setTypeface(typeFace);
        }
        // set after show() so that the today button leaves the dialog open
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> {
            yearPicker.setValue(todayYear);
            monthPicker.setValue(todayMonth);
            dayPicker.setMaxValue(daysInMonth(todayYear, todayMonth));
            dayPicker.setValue(todayDay);
        });
    }

    private NumberPicker addPicker(LinearLayout layout, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        layout.addView(picker);
        return picker;
    }

    // Esfand has 30 days in a leap year: the first year of each 4-year block of a 33-year cycle,
    // except the cycle's last year (the same rule as CalendarTool)
    private static int daysInMonth(int year, int month) {
        if (month <= 6) {
            return 31;
        }
        int inCycle = (year - 979) % 33;
        return month <= 11 || (inCycle % 4 == 0 && inCycle != 32) ? 30 : 29;
    }
}
