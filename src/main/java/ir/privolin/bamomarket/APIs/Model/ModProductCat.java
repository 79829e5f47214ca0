/*
 * Category node that nests itself through modProductCats. parentId and level place it in the
 * hierarchy, and selected is a plain flag.
 */
package ir.privolin.bamomarket.APIs.Model;

import java.util.ArrayList;

public class ModProductCat {
    public int id;
    public String title;
    public String description;
    public String img;
    public ArrayList<ModProductCat> modProductCats;
    public int parentId;
    public int level;
    public boolean selected;
}
