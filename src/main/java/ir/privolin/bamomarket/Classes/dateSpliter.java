/*
 * Splits a timestamp string at "T" into a date part and a time part. date() formats the first part
 * through CalendarTool, time() cuts hours and minutes from the second, and timeSkipper() shifts an
 * HH:mm value.
 */
package ir.privolin.bamomarket.Classes;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class dateSpliter {
    private String[] parts;

    public dateSpliter(String dateMiladi) {
        parts = dateMiladi.split("T");
    }

    public String date() {
        CalendarTool calendar = new CalendarTool();
        calendar.setGregorianDate(this.parts[0]);
        return calendar.getIranianWeekDayStr() + " " + calendar.getIranianDay() + " " + calendar.getIranianMonthStr();
    }

    public String time() {
        // time() overwrites parts, so date() must be called before it. For example, a time part of
        // "14:25:10.123" returns the prefix plus "14:25".
        parts = parts[1].split("\\.");
        parts = parts[0].split(":");
        return "ساعت: " + parts[0] + ":" + parts[1];
    }

    public String timeSkipper() {
        try {

            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date d = sdf.parse(parts[0]);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            int month = new CalendarTool().getIranianMonth();

            // Adds 4:30 for months 1 to 6 and 3:30 otherwise, wrapping past midnight: "22:00" in
            // month 2 gives "02:30".
            if (month <= 6) {
                cal.add(Calendar.HOUR, 4);
            } else {
                cal.add(Calendar.HOUR, 3);
            }

            cal.add(Calendar.MINUTE, 30);

            return sdf.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return parts[0];
        }
    }
}
