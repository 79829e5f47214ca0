// Stand-in for the PersianDatePicker library (not served by any registry): one picked day as a
// Persian (Jalali) date and the same day in the Gregorian calendar. The conversion counts days the
// same way as the app's CalendarTool (33-year cycles from 1 Farvardin 979 = Julian day 2305527).
package ir.hamsaa.persiandatepicker.api;

import java.util.Calendar;
import java.util.TimeZone;

public class PersianPickerDate {

    private final int persianYear, persianMonth, persianDay;
    private final int gregorianYear, gregorianMonth, gregorianDay;

    public PersianPickerDate(int year, int month, int day) {
        persianYear = year;
        persianMonth = month;
        persianDay = day;
        // days since 1 Farvardin 979: whole 33-year cycles, then 4-year blocks (leap year first)
        int years = year - 979;
        int days = 12053 * (years / 33) + 1461 * (years % 33 / 4);
        if (years % 33 % 4 > 0) {
            days += 366 + 365 * (years % 33 % 4 - 1);
        }
        days += month <= 6 ? 31 * (month - 1) : 186 + 30 * (month - 7);
        days += day - 1;
        // Julian day 2440588 is 1970-01-01
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis((2305527L + days - 2440588L) * 86400000L);
        gregorianYear = calendar.get(Calendar.YEAR);
        gregorianMonth = calendar.get(Calendar.MONTH) + 1;
        gregorianDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getPersianYear() {
        return persianYear;
    }

    public int getPersianMonth() {
        return persianMonth;
    }

    public int getPersianDay() {
        return persianDay;
    }

    public int getGregorianYear() {
        return gregorianYear;
    }

    public int getGregorianMonth() {
        return gregorianMonth;
    }

    public int getGregorianDay() {
        return gregorianDay;
    }
}
