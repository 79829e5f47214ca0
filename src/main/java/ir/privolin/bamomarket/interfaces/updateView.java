/*
 * Callback taking two strings, named view and value, for the implementer.
 */
package ir.privolin.bamomarket.interfaces;

public interface updateView {
    public void updateView(String view,String value);
}
