/*
 * Slide record with string id, image, target, title and tag, the flags local and wide, and an int
 * locationFile.
 */
package ir.privolin.bamomarket.APIs.Model;

public class ModSlider {
    public String id, img, target,
            title, tag;
    public boolean local, wide;
    public int locationFile;

}
