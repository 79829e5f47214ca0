/*
 * Holds a brand's id, image and title as three public strings.
 */
package ir.privolin.bamomarket.APIs.Model;

public class ModBrandList {
    public String id;
    public String img;
    public String title;
}
