/*
 * Click callback passing a mode, a position and a string.
 */
package ir.privolin.bamomarket.interfaces;

public interface onClickInterfaceTakenPic {
    public void setClick(int mode,int position, String str);

}
