package ir.privolin.bamomarket.interfaces;

/**
 * Badge click callback: position, type ("add" or "remove"), the item's discount price and
 * percent, and the basket's item count.
 */
public interface onClickInterfaceBadge {
    public void setClick(int position,String type,String discountPrice,String discountPercent,int itemCount);

}
