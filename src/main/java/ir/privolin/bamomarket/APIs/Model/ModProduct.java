/*
 * Product listing record made of ten string fields, a list of ModImage, and two int counters,
 * counterBadge and maxim.
 */
package ir.privolin.bamomarket.APIs.Model;

import java.util.ArrayList;

public class ModProduct {
    public String id, title, description, price, discountPrice,
            discountPercent, exist, unit, unitStep, shoppingStep;
    public ArrayList<ModImage> images;
    public int counterBadge, maxim;
}
