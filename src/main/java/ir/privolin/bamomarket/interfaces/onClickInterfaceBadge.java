package ir.privolin.bamomarket.interfaces;

/**
 * Badge click callback: position, type, two strings and a number.
 */
public interface onClickInterfaceBadge {
    public void setClick(int pos,String type,String str,String str2,int number);

}
