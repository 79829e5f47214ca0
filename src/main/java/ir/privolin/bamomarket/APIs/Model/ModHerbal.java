/*
 * Six public string fields: id, title, description, category, text and image url.
 */
package ir.privolin.bamomarket.APIs.Model;

public class ModHerbal {
    public String id;
    public String title;
    public String description;
    public String category;
    public String text;
    public String imgUrl;
}
