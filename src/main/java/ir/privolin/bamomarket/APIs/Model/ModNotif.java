/*
 * Holds an int id, a title, a link and an active flag.
 */
package ir.privolin.bamomarket.APIs.Model;

public class ModNotif {
    public int id;
    public String title;
    public String link;
    public boolean active;
}
