/*
 * Binds a list of ModProduct entries into vertical rows that show the title, the price, an
 * optional struck-through discount price and percent, the first image and the basket controls. The
 * adapter keeps the caller's list itself, not a copy. Tapping a row opens the product screen for
 * that product. The add, plus, minus and delete controls call CheckToBadge and show a dots
 * animation while waiting. Each reply updates the row and writes the new count back into the
 * product's counterBadge, so a later rebind shows it, and reports the change to the listener with
 * the position, "add" or "remove", the discount price and percent, and the basket's item count.
 */
package ir.privolin.bamomarket.Activity.Main.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.squareup.picasso.Picasso;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModBasket;
import ir.privolin.bamomarket.APIs.Model.ModProduct;
import ir.privolin.bamomarket.APIs.Model.unitName;
import ir.privolin.bamomarket.Activity.ShowProduct.Activity_ShowProduct_BamoMarket;
import ir.privolin.bamomarket.Classes.CheckToBadge;
import ir.privolin.bamomarket.Classes.PicassoDownloadImage;
import ir.privolin.bamomarket.Classes.calculateShoppingStep;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterfaceBadge;

import java.util.ArrayList;

public class AdRecyclerItemsVertic extends RecyclerView.Adapter<AdRecyclerItemsVertic.ViewHolder> {

    private Context context;
    private ArrayList<ModProduct> data;
    private onClickInterfaceBadge onClickInterfaceBadge;

    public AdRecyclerItemsVertic(Context context, ArrayList<ModProduct> data, onClickInterfaceBadge onClickInterfaceBadge) {
        this.context=context;
        this.data=data;
        // A null listener is replaced by a no-op lambda, so every setClick call below can run
        // without a null check.
        this.onClickInterfaceBadge=onClickInterfaceBadge != null ? onClickInterfaceBadge : (pos, type, str, str2, number) -> {};
    }

    @Override
    public AdRecyclerItemsVertic.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false: RecyclerView attaches
        // the row itself, while the parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_item_vertic, parent, false);
        AdRecyclerItemsVertic.ViewHolder viewHolder = new AdRecyclerItemsVertic.ViewHolder(view);
        return viewHolder;
    }

    /**
     * Looks up each row view once per holder, so rebinding a recycled holder does not search the
     * view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutItems;

        TextView txtAdd,noExist;
        LinearLayout layoutAdd; // add to badge

        LinearLayout layoutItemAdded; // item added to badge

        TextView txtAddBadge;
        TextView txtNumberBadge;
        TextView txtRemoveBadge;

        ImageView imgDeleteItem; // remove all number from badge

        TextView txtLastPrice;
        TextView txtTitleItem;
        TextView txtPrice;
        TextView txtPercent;
        TextView txtUnit;

        ImageView imgSpliter;
        ImageView imgProduct;
        ImageView imgLoading;

        ViewHolder(View itemView) {
            super(itemView);

            layoutItems=(LinearLayout)itemView.findViewById(R.id.layoutItems);

            txtAdd=(TextView) itemView.findViewById(R.id.txtAdd);
            noExist=(TextView) itemView.findViewById(R.id.noExist);

            layoutAdd=(LinearLayout) itemView.findViewById(R.id.layoutAdd);
            layoutItemAdded=(LinearLayout) itemView.findViewById(R.id.layoutItemAdded);

            txtAddBadge=(TextView) itemView.findViewById(R.id.txtAddBadge);
            txtNumberBadge=(TextView) itemView.findViewById(R.id.txtNumberBadge);
            txtRemoveBadge=(TextView) itemView.findViewById(R.id.txtRemoveBadge);
            imgDeleteItem=(ImageView) itemView.findViewById(R.id.imgDeleteItem);

            txtLastPrice=(TextView) itemView.findViewById(R.id.txtLastPrice);
            txtTitleItem=(TextView) itemView.findViewById(R.id.txtTitleItem);
            txtPrice=(TextView) itemView.findViewById(R.id.txtPrice);
            txtPercent=(TextView) itemView.findViewById(R.id.txtPercent);
            txtUnit=(TextView) itemView.findViewById(R.id.txtUnit);

            imgSpliter=(ImageView)itemView.findViewById(R.id.imgSpliter);
            imgProduct=(ImageView)itemView.findViewById(R.id.imgProduct);
            imgLoading=(ImageView)itemView.findViewById(R.id.imgLoading);
        }
    }

    /**
     * Toggles only the three count-changing buttons. They are turned off before each basket
     * request and back on in its reply, which blocks repeated taps while a request is pending;
     * imgDeleteItem is not covered here.
     */
    private void clickable(ViewHolder viewHolder, boolean choose){
        viewHolder.txtAdd.setClickable(choose);
        viewHolder.txtAddBadge.setClickable(choose);
        viewHolder.txtRemoveBadge.setClickable(choose);
    }

    /**
     * Adds one unit of the product to the basket unless a limit applies. maxim 0 means no limit.
     * Otherwise the request is skipped only when counterBadge equals maxim: with maxim 5 and
     * counterBadge 5 only the reach-max message shows, while with counterBadge 4 the request is
     * sent.
     */
    private void checkToBadge(ViewHolder myViewHolder, ModProduct m, int position) {

        // The loading state is set before the branch, so the limit-reached branch must undo it
        // itself.
        clickable(myViewHolder,false);
        myViewHolder.txtNumberBadge.setVisibility(View.GONE);
        myViewHolder.imgLoading.setVisibility(View.VISIBLE);
        Glide.with(context).load(R.drawable.dots_gif).into(new DrawableImageViewTarget(myViewHolder.imgLoading));

                if (m.maxim==0){
                    // no max
                    new CheckToBadge(context).add(m.id, m.counterBadge, new APIs.OnResponseAddToBadge() {
                        @Override
                        public void onResponse(ModBasket modBasket, String data) {
                            myViewHolder.txtNumberBadge.setVisibility(View.VISIBLE);
                            myViewHolder.imgLoading.setVisibility(View.GONE);
                            clickable(myViewHolder,true);
                            myViewHolder.layoutItemAdded.setVisibility(View.VISIBLE);
                            myViewHolder.txtAdd.setVisibility(View.GONE);
                            myViewHolder.layoutAdd.setVisibility(View.GONE);
                            // The text first falls back to "1" plus the unit. If the reply parses,
                            // the text is replaced with the reply, for example data "3" gives "3 "
                            // plus the unit name. If parsing throws, counterBadge keeps its old
                            // value and the listener is not called.
                            myViewHolder.txtNumberBadge.setText("1 "+new unitName().get(m.unit));
                            try {
                                m.counterBadge=Integer.parseInt(data);
                                myViewHolder.txtNumberBadge.setText(data +" "+new unitName().get(m.unit));
                                onClickInterfaceBadge.setClick(position,"add",
                                        m.discountPrice,m.discountPercent,modBasket.modBasketItems.size());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });


                }else {

                    // Only equality with counterBadge blocks the request here; the reply handling
                    // below matches the no-limit branch.
                    if (m.maxim != m.counterBadge) {
                        // max is exists
                        new CheckToBadge(context).add(m.id, m.counterBadge, new APIs.OnResponseAddToBadge() {
                            @Override
                            public void onResponse(ModBasket modBasket,String data) {
                                myViewHolder.txtNumberBadge.setVisibility(View.VISIBLE);
                                myViewHolder.imgLoading.setVisibility(View.GONE);
                                clickable(myViewHolder,true);
                                myViewHolder.layoutItemAdded.setVisibility(View.VISIBLE);
                                myViewHolder.layoutAdd.setVisibility(View.GONE);
                                myViewHolder.txtAdd.setVisibility(View.GONE);
                                myViewHolder.txtNumberBadge.setText("1 "+new unitName().get(m.unit));
                                try {
                                    m.counterBadge=Integer.parseInt(data);
                                    myViewHolder.txtNumberBadge.setText(data+" "+new unitName().get(m.unit));
                                    onClickInterfaceBadge.setClick(position,"add",
                                            m.discountPrice,m.discountPercent,modBasket.modBasketItems.size());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });


                    } else {
                        // No request is sent, so the buttons and counter are restored here and
                        // only the reach-max message is shown.
                        clickable(myViewHolder,true);
                        Toast.makeText(context, R.string.reachMax, Toast.LENGTH_SHORT).show();
                        myViewHolder.imgLoading.setVisibility(View.GONE);
                        myViewHolder.txtNumberBadge.setVisibility(View.VISIBLE);
                    }
                }
            }

    /**
     * Resets the row to the "not in basket" state and wires listeners that capture this holder,
     * product and position. It then fills the price fields and finally sets the basket state from
     * exist and counterBadge. The whole body is inside one try, so an exception leaves the row
     * only partly bound and just prints the stack trace.
     */
    @Override
    public void onBindViewHolder(final AdRecyclerItemsVertic.ViewHolder myViewHolder, final int position) {
        try {
            // the initial (first) value of badge (in item)
            final int[] numberInBadge = {0};

            // Holders are recycled, so a row that last showed a basket counter must be reset
            // before binding another product.
            myViewHolder.layoutItemAdded.setVisibility(View.GONE);
            myViewHolder.layoutAdd.setVisibility(View.VISIBLE);
            final ModProduct m = data.get(position);

            myViewHolder.layoutItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product id goes to the product screen under the "productId" extra.
                    context.startActivity(new Intent(context, Activity_ShowProduct_BamoMarket.class).putExtra("productId", m.id));
                }
            });

            myViewHolder.txtAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first add and later increments share checkToBadge, so both follow the
                    // same limit check.
                    checkToBadge(myViewHolder, m, position);
                }
            });

            myViewHolder.txtAddBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkToBadge(myViewHolder, m, position);
                }
            });

            myViewHolder.txtRemoveBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Decrements the basket count through CheckToBadge.delete, with the same lock
                    // and loading pattern as adding.
                    clickable(myViewHolder,false);

                    myViewHolder.txtNumberBadge.setVisibility(View.GONE);
                    myViewHolder.imgLoading.setVisibility(View.VISIBLE);

                    Glide.with(context).load(R.drawable.dots_gif).into(new DrawableImageViewTarget(myViewHolder.imgLoading));

                    new CheckToBadge(context).delete(m.id, new APIs.OnResponseAddToBadge() {
                        @Override
                        public void onResponse(ModBasket modBasket,String data) {
                            clickable(myViewHolder,true);

                            myViewHolder.txtNumberBadge.setVisibility(View.VISIBLE);
                            myViewHolder.imgLoading.setVisibility(View.GONE);
                            myViewHolder.layoutItemAdded.setVisibility(View.VISIBLE);

                                myViewHolder.layoutAdd.setVisibility(View.GONE);
                                // The reply text is taken as the new count and stored back into
                                // the product, so the next bind of this position shows it.
                                numberInBadge[0] = Integer.parseInt(data);
                                m.counterBadge = numberInBadge[0];
                                myViewHolder.txtNumberBadge.setText(data +" "+new unitName().get(m.unit));

                            // A count of 0 switches the row back to the add button. The counter
                            // text was already set above but is now hidden.
                            if (numberInBadge[0]==0) {
                                myViewHolder.layoutItemAdded.setVisibility(View.GONE);
                                myViewHolder.layoutAdd.setVisibility(View.VISIBLE);
                                myViewHolder.txtAdd.setVisibility(View.VISIBLE);
                            }
                            // A reply of "-1" also returns the row to the add state.
                            if (data.equals("-1")) {
                                myViewHolder.layoutItemAdded.setVisibility(View.GONE);
                                myViewHolder.layoutAdd.setVisibility(View.VISIBLE);
                                myViewHolder.txtAdd.setVisibility(View.VISIBLE);
                            }
                            // "remove" is reported on every reply, including when the count has
                            // dropped to zero.
                            onClickInterfaceBadge.setClick(position,"remove",
                                    m.discountPrice,m.discountPercent,modBasket.modBasketItems.size());
                        }
                    });
                }
            });

            // Same flow as the minus button, but it calls CheckToBadge.deleteItem; the reply
            // handling is the same.
            myViewHolder.imgDeleteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    clickable(myViewHolder,false);

                    myViewHolder.txtNumberBadge.setVisibility(View.GONE);
                    myViewHolder.imgLoading.setVisibility(View.VISIBLE);

                    Glide.with(context).load(R.drawable.dots_gif).into(new DrawableImageViewTarget(myViewHolder.imgLoading));

                    new CheckToBadge(context).deleteItem(m.id, new APIs.OnResponseAddToBadge() {
                        @Override
                        public void onResponse(ModBasket modBasket,String data) {
                            clickable(myViewHolder,true);

                            myViewHolder.txtNumberBadge.setVisibility(View.VISIBLE);
                            myViewHolder.imgLoading.setVisibility(View.GONE);
                            myViewHolder.layoutItemAdded.setVisibility(View.VISIBLE);

                            myViewHolder.layoutAdd.setVisibility(View.GONE);
                            // As with the minus button, the reply becomes the stored count, and 0
                            // or "-1" returns the row to the add state.
                            numberInBadge[0] = Integer.parseInt(data);
                            m.counterBadge = numberInBadge[0];
                            myViewHolder.txtNumberBadge.setText(data +" "+new unitName().get(m.unit));


                            if (numberInBadge[0]==0) {
                                myViewHolder.layoutItemAdded.setVisibility(View.GONE);
                                myViewHolder.layoutAdd.setVisibility(View.VISIBLE);
                                myViewHolder.txtAdd.setVisibility(View.VISIBLE);
                            }
                            if (data.equals("-1")) {
                                myViewHolder.layoutItemAdded.setVisibility(View.GONE);
                                myViewHolder.layoutAdd.setVisibility(View.VISIBLE);
                                myViewHolder.txtAdd.setVisibility(View.VISIBLE);
                            }
                            onClickInterfaceBadge.setClick(position,"remove",
                                    m.discountPrice, m.discountPercent, modBasket.modBasketItems.size());
                        }
                    });
                }
            });


                // OR-ing the strike-through flag keeps the existing paint flags, and setting it
                // again on a rebind has no further effect.
                myViewHolder.txtLastPrice.setPaintFlags(myViewHolder.txtLastPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // The string "0" marks no discount. INVISIBLE rather than GONE keeps the view's
                // space, so the row layout does not shift.
                if (m.discountPrice.equals("0")) {
                    // discountPrice not exists
                    myViewHolder.txtLastPrice.setVisibility(View.INVISIBLE);
                } else {
                    // discountPrice exists
                    myViewHolder.txtLastPrice.setVisibility(View.VISIBLE);
                    // A shoppingStep of "-1" shows the raw value; any other step passes the value
                    // through calculateShoppingStep.cal with that step.
                    if (m.shoppingStep.equals("-1")){
                        myViewHolder.txtLastPrice.setText(m.discountPrice);
                    }else {
                        myViewHolder.txtLastPrice.setText(new calculateShoppingStep().cal(m.discountPrice,m.shoppingStep));
                    }
                }


                if (m.discountPercent.equals("0")) {
                    // discountPercent not exists
                    myViewHolder.txtPercent.setVisibility(View.INVISIBLE);
                } else {
                    // discountPercent exists
                    myViewHolder.txtPercent.setVisibility(View.VISIBLE);
                    // The percent sign is put in front, so "15" is shown as "%15".
                    myViewHolder.txtPercent.setText("%" + m.discountPercent);
                }

                myViewHolder.txtTitleItem.setText(m.title);
                // The main price follows the same shoppingStep rule as the discount price.
                if (m.shoppingStep.equals("-1")){
                    myViewHolder.txtPrice.setText(m.price);
                }else {
                    myViewHolder.txtPrice.setText(new calculateShoppingStep().cal(m.price,m.shoppingStep));
                }

                // Only the first image is loaded. With a null or empty list, imgProduct is left
                // empty rather than showing what a recycled holder last loaded.
                Picasso.get().cancelRequest(myViewHolder.imgProduct);
                myViewHolder.imgProduct.setImageDrawable(null);
                if (m.images != null) {
                    if (m.images.size() != 0)
                        new PicassoDownloadImage(m.images.get(0).img, myViewHolder.imgProduct);
                }

                // Only the last row hides its divider; with 4 items, position 3 hides it and
                // positions 0 to 2 show it.
                if (position == data.size() - 1)
                    myViewHolder.imgSpliter.setVisibility(View.GONE);
                else myViewHolder.imgSpliter.setVisibility(View.VISIBLE);


            // The out-of-stock label is reset on every bind because the holder may have shown it
            // for another product.
            myViewHolder.noExist.setVisibility(View.GONE);

            // For an out-of-stock product the add area stays visible, but the + button is hidden
            // and the label is shown; counterBadge is ignored in this case.
            if (m.exist.equals("0")) {
                // product not exists
                myViewHolder.layoutItemAdded.setVisibility(View.GONE);
                myViewHolder.layoutAdd.setVisibility(View.VISIBLE);
                myViewHolder.txtAdd.setVisibility(View.GONE);
                myViewHolder.noExist.setVisibility(View.VISIBLE);

                myViewHolder.txtAdd.setClickable(false);
                myViewHolder.noExist.setClickable(false);
            } else {
                // product exists
                myViewHolder.txtAdd.setText("+");
                // The + button is restyled on every bind, so its look does not depend on what the
                // recycled holder showed before.
                myViewHolder.txtAdd.setTextColor(context.getResources().getColor(R.color.colorGray4));
                myViewHolder.txtAdd.setTextSize(16);
                myViewHolder.txtAdd.setBackground(context.getResources().getDrawable(R.drawable.bg_themecolor_corner_4));
                myViewHolder.txtAdd.setClickable(true);

                // default
                myViewHolder.layoutItemAdded.setVisibility(View.GONE);
                myViewHolder.layoutAdd.setVisibility(View.VISIBLE);
                myViewHolder.txtAdd.setVisibility(View.VISIBLE);


                // check whether the product is already in the badge

                if (m.counterBadge != 0) {
                    // product exists in badge
                    myViewHolder.layoutItemAdded.setVisibility(View.VISIBLE);
                    myViewHolder.layoutAdd.setVisibility(View.GONE);
                    // A product already in the basket shows its stored count, for example
                    // counterBadge 2 shows "2 " plus the unit name.
                    myViewHolder.txtNumberBadge.setText(m.counterBadge + " "+new unitName().get(m.unit));
                    numberInBadge[0] = m.counterBadge;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        // The row count follows the caller's list, so the caller must notify the adapter after
        // changing that list.
        return data.size();
    }
}
