package ir.privolin.bamomarket.interfaces;

/**
 * Click callback passing status, user status id, product id and year.
 */
public interface onClickInterface2 {
    public void setClick(int status,int user_status_id,int product_id,int year);
}
