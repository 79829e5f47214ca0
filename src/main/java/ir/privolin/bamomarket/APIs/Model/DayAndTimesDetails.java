/*
 * Plain public-field holder that pairs a name and from/to string values with int day, time and
 * scheduling ids and a spinner title.
 */
package ir.privolin.bamomarket.APIs.Model;

public class DayAndTimesDetails {
    public String name;
    public String valueFrom;
    public String valueTo;
    public int dayId;
    public int timeId;
    public String spinnerTitle;
    public int schedulingId;
}
