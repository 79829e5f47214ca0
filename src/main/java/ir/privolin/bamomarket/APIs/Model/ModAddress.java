/*
 * Public-field holder for one address record, with its coordinates kept as strings, plus a
 * selected flag.
 */
package ir.privolin.bamomarket.APIs.Model;

public class ModAddress {
    public String postalCode;
    public String id, addressTitle, recipientsAddress, plaque, lat, lng;
    public boolean selected;
}
