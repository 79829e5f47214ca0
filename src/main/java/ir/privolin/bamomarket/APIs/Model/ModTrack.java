/*
 * Tracking record for one order. It holds id, time, date, type, status and method strings, four
 * courier fields, and the order's lines as a list of ModTrackOrderItems.
 */
package ir.privolin.bamomarket.APIs.Model;

import java.util.ArrayList;

public class ModTrack {
    public String idOrder;
    public String timeOrder;
    public String dateOrder;
    public String orderType;
    public String sendStatus;
    public String sendMethod;
    public String courierImage;
    public String courierNameFamily;
    public String courierMobile;
    public String courierId;
    public ArrayList<ModTrackOrderItems> modTrackOrderItems;
}
