/*
 * Comment record that can nest: reply holds one ModComments and replyList holds many, so instances
 * may form a tree of replies.
 */
package ir.privolin.bamomarket.APIs.Model;

import java.util.ArrayList;

public class ModComments {
    public String id;
    public String name;
    public String rate;
    public String description;
    public String time;
    public String date;
    public ModComments reply;
    public ArrayList<ModComments> replyList;
}
