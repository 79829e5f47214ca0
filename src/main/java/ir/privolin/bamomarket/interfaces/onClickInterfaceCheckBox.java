/*
 * Click callback passing a position, a string and the CheckBox involved.
 */
package ir.privolin.bamomarket.interfaces;

import android.widget.CheckBox;

public interface onClickInterfaceCheckBox {
    public void setClick(int position, String str , CheckBox checkBox);
}
