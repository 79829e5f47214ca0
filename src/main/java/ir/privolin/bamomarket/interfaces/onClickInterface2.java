package ir.privolin.bamomarket.interfaces;

/**
 * Category click callback passing the category position, the child position (-1 for the
 * category itself), the category id and the sub-category id.
 */
public interface onClickInterface2 {
    public void setClick(int categoryPosition,int childPosition,int catId,int subCatId);
}
