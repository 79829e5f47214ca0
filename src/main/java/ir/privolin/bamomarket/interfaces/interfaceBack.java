/*
 * Single no-argument callback, back, for the implementer to act on.
 */
package ir.privolin.bamomarket.interfaces;

public interface interfaceBack {
    public void back();
}
