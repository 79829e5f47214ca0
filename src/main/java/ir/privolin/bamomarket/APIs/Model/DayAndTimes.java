/*
 * Holds one public list of strings, days, and has no behavior of its own.
 */
package ir.privolin.bamomarket.APIs.Model;

import java.util.ArrayList;

public class DayAndTimes {
    public ArrayList<String> days;
}
