/*
 * Full product record that repeats ModProduct's string fields, adds score, and gathers related
 * data. That data is lists of images, similar products, comments and sliders, plus a single
 * category and a single brand.
 */
package ir.privolin.bamomarket.APIs.Model;

import java.util.ArrayList;

public class ModProductDetails {
    public String id, title, description, price, discountPrice, shoppingStep,
            discountPercent, exist, unit, unitStep, score;
    public ArrayList<ModImage> images;
    public ArrayList<ModProduct> productsLike;
    public ArrayList<ModComments> comments;
    public ArrayList<ModSlider> sliders;
    public ModProductCat modProductCats;
    public ModBrandList modBrandList;
    public int counterBadge, maxim;
}
