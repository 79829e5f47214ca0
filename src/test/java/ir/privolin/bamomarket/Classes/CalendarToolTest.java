package ir.privolin.bamomarket.Classes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Gregorian to Iranian conversion on known dates, and the Gregorian day stepping fr_Profile uses.
 */
public class CalendarToolTest {

    private String iranian(String gregorian) {
        CalendarTool calendarTool = new CalendarTool();
        calendarTool.setGregorianDate(gregorian);
        return calendarTool.getIranianDate();
    }

    @Test
    public void newYearsAndLeapYear() {
        assertEquals("1403-1-1", iranian("2024-03-20"));
        assertEquals("1404-1-1", iranian("2025-03-21"));
        // 1403 is a leap year, so Esfand has a 30th day
        assertEquals("1403-12-30", iranian("2025-03-20"));
        assertEquals("1402-12-29", iranian("2024-03-19"));
        assertEquals("1357-11-22", iranian("1979-02-11"));
    }

    @Test
    public void displayFormsAndNames() {
        CalendarTool calendarTool = new CalendarTool();
        calendarTool.setGregorianDate("2024-03-20");
        assertEquals("1403/1/1", calendarTool.getIranianDate2());
        assertEquals("چهارشنبه", calendarTool.getIranianWeekDayStr());
        assertEquals("فروردین", calendarTool.getIranianMonthStr());
        assertEquals("جمعه 1 فروردین", new dateSpliter("2025-03-21T08:00:00.000Z").date());
    }

    @Test
    public void shahrivarToMehr() {
        // dateSpliter adds 4:30 up to month 6 and 3:30 from month 7 on
        CalendarTool calendarTool = new CalendarTool();
        calendarTool.setGregorianDate("2024-09-21");
        assertEquals(6, calendarTool.getIranianMonth());
        assertEquals(31, calendarTool.getIranianDay());
        assertEquals("شهریور", calendarTool.getIranianMonthStr());
        calendarTool.nextDay();
        assertEquals(7, calendarTool.getIranianMonth());
        assertEquals(1, calendarTool.getIranianDay());
        assertEquals("مهر", calendarTool.getIranianMonthStr());
        assertEquals("2024-09-22", calendarTool.getGregorianDate());
    }

    @Test
    public void nextDayKeepsTwoDigitYear() {
        // fr_Profile passes the "yy" year of a "dd/MM/yy" time and parses the result with "yy" again
        CalendarTool calendarTool = new CalendarTool();
        calendarTool.setGregorianDate("24", "02", "28");
        calendarTool.nextDay();
        assertEquals("24-02-29", calendarTool.getGregorianDate());
        calendarTool.setGregorianDate("05", "12", "31");
        calendarTool.nextDay();
        assertEquals("06-01-01", calendarTool.getGregorianDate());
    }
}
