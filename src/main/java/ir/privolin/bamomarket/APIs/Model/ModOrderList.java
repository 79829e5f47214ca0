/*
 * Order summary whose lines reuse ModTrackOrderItems and whose comment data reuse ModComments, as
 * one comment plus a reply list, each paired with its own boolean flag.
 */
package ir.privolin.bamomarket.APIs.Model;

import java.util.ArrayList;

public class ModOrderList {
    public String id;
    public String timeOrder;
    public String dateOrder;
    public String price;
    public boolean hasReplayComment;
    public ModComments comment;
    public boolean hasComment;
    public ArrayList<ModTrackOrderItems> ordersList;
    public ArrayList<ModComments> replayComment;
}
