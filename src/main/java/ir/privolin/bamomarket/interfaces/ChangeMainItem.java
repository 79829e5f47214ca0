/*
 * Listener with two basket callbacks: one receives a ModBasketItems list, one takes no arguments.
 */
package ir.privolin.bamomarket.interfaces;

import ir.privolin.bamomarket.APIs.Model.ModBasketItems;

import java.util.ArrayList;

public interface ChangeMainItem {
    public void notifyChangeItem(ArrayList<ModBasketItems> ml);
    public void notifyDeleteAllItem();
}
