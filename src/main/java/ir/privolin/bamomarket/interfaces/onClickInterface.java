/*
 * Click callback giving the clicked position and an associated string value.
 */
package ir.privolin.bamomarket.interfaces;

public interface onClickInterface {
    public void setClick(int position,String value);

}
