package ir.privolin.bamomarket.Classes;

import java.util.Calendar;
import java.util.Locale;

/**
 * One day held as a Julian day number, read as Gregorian or Iranian (Jalali, 33-year rule).
 * A new instance starts on today.
 */
public class CalendarTool {

    private static final String[] monthNames = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    private static final String[] weekDayNames = {"شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه"};
    // Julian day number of 1 Farvardin 979 (1600-03-20), where the 33-year cycles are counted from
    private static final int JALALI_EPOCH = 2305527;

    private int jdn;
    private int gYear, gMonth, gDay;
    private int iYear, iMonth, iDay;

    public CalendarTool() {
        Calendar calendar = Calendar.getInstance();
        setDay(gregorianToJdn(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * date is "yyyy-MM-dd".
     */
    public void setGregorianDate(String date) {
        String[] parts = date.split("-");
        setGregorianDate(parts[0], parts[1], parts[2]);
    }

    /**
     * The year is taken as given, so a two-digit year comes back two-digit from getGregorianDate.
     */
    public void setGregorianDate(String year, String month, String day) {
        setDay(gregorianToJdn(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day)));
    }

    public void nextDay() {
        setDay(jdn + 1);
    }

    /**
     * "Y-MM-DD", the year padded to at least two digits, e.g. "2024-03-05" or "24-03-06".
     */
    public String getGregorianDate() {
        return String.format(Locale.ENGLISH, "%02d-%02d-%02d", gYear, gMonth, gDay);
    }

    /**
     * Unpadded "Y-M-D", e.g. "1403-1-1".
     */
    public String getIranianDate() {
        return iYear + "-" + iMonth + "-" + iDay;
    }

    /**
     * Unpadded "Y/M/D" for display, e.g. "1403/1/1".
     */
    public String getIranianDate2() {
        return iYear + "/" + iMonth + "/" + iDay;
    }

    public int getIranianDay() {
        return iDay;
    }

    public int getIranianMonth() {
        return iMonth;
    }

    public String getIranianMonthStr() {
        return monthNames[iMonth - 1];
    }

    public String getIranianWeekDayStr() {
        // a Julian day number that is 5 mod 7 is a Saturday
        return weekDayNames[(jdn + 2) % 7];
    }

    private void setDay(int jdn) {
        this.jdn = jdn;
        // Gregorian from the day number (Fliegel - Van Flandern)
        int a = jdn + 32044;
        int b = (4 * a + 3) / 146097;
        int c = a - 146097 * b / 4;
        int d = (4 * c + 3) / 1461;
        int e = c - 1461 * d / 4;
        int m = (5 * e + 2) / 153;
        gDay = e - (153 * m + 2) / 5 + 1;
        gMonth = m + 3 - 12 * (m / 10);
        gYear = 100 * b + d - 4800 + m / 10;
        // Iranian: 33-year cycles of 12053 days, each 8 blocks of 1461 days (leap year first) and a last common year
        int days = jdn - JALALI_EPOCH;
        iYear = 979 + 33 * (days / 12053);
        days %= 12053;
        iYear += 4 * (days / 1461);
        days %= 1461;
        if (days >= 366) {
            iYear += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        if (days < 186) {
            iMonth = 1 + days / 31;
            iDay = 1 + days % 31;
        } else {
            iMonth = 7 + (days - 186) / 30;
            iDay = 1 + (days - 186) % 30;
        }
    }

    private static int gregorianToJdn(int year, int month, int day) {
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }
}
