/*
 * Category header strings with a list of its ModProduct items and its ModProductCat subcategories.
 */
package ir.privolin.bamomarket.APIs.Model;

import java.util.ArrayList;

public class ModProductCatList {
    public String id, title, description, logo;
    public ArrayList<ModProduct> modProducts;
    public ArrayList<ModProductCat> modProductCats;
}
