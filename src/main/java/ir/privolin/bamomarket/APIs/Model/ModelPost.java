/*
 * Key/value string pair set through the constructor; both fields stay public and writable.
 */
package ir.privolin.bamomarket.APIs.Model;

public class ModelPost {
    public String key, value;

    public ModelPost(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
