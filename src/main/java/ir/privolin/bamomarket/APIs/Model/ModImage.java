/*
 * Holds an image record with its id, title, owning product id, image and description.
 */
package ir.privolin.bamomarket.APIs.Model;

public class ModImage {
    public String id;
    public String title;
    public String productId;
    public String img;
    public String description;
}
