/*
 * Binds a horizontal list of products, each row showing a title, a price, an optional
 * struck-through old price and discount percent, the first image, and a basket control. Tapping
 * add or remove calls CheckToBadge. While the call is pending, the row's buttons are locked and an
 * animated loading image replaces the count. When the response arrives, the returned count is
 * written into the product's counterBadge so that a later bind of that row redraws the same state.
 * Tapping the row opens the product screen. A completed remove also reports the row's position
 * through the click interface.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.squareup.picasso.Picasso;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModBasket;
import ir.privolin.bamomarket.APIs.Model.ModProduct;
import ir.privolin.bamomarket.Activity.ShowProduct.Activity_ShowProduct_BamoMarket;
import ir.privolin.bamomarket.Classes.CheckToBadge;
import ir.privolin.bamomarket.Classes.PicassoDownloadImage;
import ir.privolin.bamomarket.Classes.calculateShoppingStep;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;

public class AdRecyclerItemsHoriz extends RecyclerView.Adapter<AdRecyclerItemsHoriz.ViewHolder> {


    /**
     * Views are looked up once per inflated row in field initializers, which Java runs after
     * super(itemView) has set itemView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtAdd = itemView.findViewById(R.id.txtAdd);
        LinearLayout layoutAdd = itemView.findViewById(R.id.layoutAdd);
        LinearLayout layoutItemAdded = itemView.findViewById(R.id.layoutItemAdded);
        TextView txtAddBadge = itemView.findViewById(R.id.txtAddBadge);
        TextView txtNumberBadge = itemView.findViewById(R.id.txtNumberBadge);
        TextView txtRemoveBadge = itemView.findViewById(R.id.txtRemoveBadge);
        TextView txtLastPrice = itemView.findViewById(R.id.txtLastPrice);
        TextView txtTitleItem = itemView.findViewById(R.id.txtTitleItem);
        TextView txtPrice = itemView.findViewById(R.id.txtPrice);
        LinearLayout layoutItems = itemView.findViewById(R.id.layoutItems);
        TextView txtPercent = itemView.findViewById(R.id.txtPercent);
        ImageView imgProduct = itemView.findViewById(R.id.imgProduct);
        ImageView imgLoading = itemView.findViewById(R.id.imgLoading);

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the row position and the tag "remove" after each delete response.
     */
    private onClickInterface onClickInterface;
    /**
     * Holds the caller's list by reference until reCheck replaces it with a new list. Binding and
     * getItemCount both read it.
     */
    private ArrayList<ModProduct> data;
    private Context context;

    public AdRecyclerItemsHoriz(Context context, ArrayList<ModProduct> model, onClickInterface onClickInterface1) {
        this.context = context;
        this.data = model;
        this.onClickInterface = onClickInterface1;

    }


    @NonNull
    @Override
    public AdRecyclerItemsHoriz.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the row
        // still gets the parent's layout params.
        return new AdRecyclerItemsHoriz.ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_main_item_horiz, parent, false));
    }


    /**
     * Toggles only the add, add-more and remove controls, so a second basket call can't start
     * while one is pending. The row tap stays active.
     */
    private void clickable(AdRecyclerItemsHoriz.ViewHolder myViewHolder, boolean isClick){


        myViewHolder.txtAdd.setClickable(isClick);
        myViewHolder.txtAddBadge.setClickable(isClick);
        myViewHolder.txtRemoveBadge.setClickable(isClick);
    }

    /**
     * Serves both the first add and later increments. It locks the controls and swaps the count
     * for the gif before deciding what to do, so every branch must undo that: the response
     * callbacks undo it when the reply arrives, and the limit branch undoes it at once.
     */
    private void checkToBadge(AdRecyclerItemsHoriz.ViewHolder myViewHolder , ModProduct model){
        clickable(myViewHolder, false);
        myViewHolder.txtNumberBadge.setVisibility(View.GONE);
        myViewHolder.imgLoading.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(R.drawable.dots_gif)
                .into(new DrawableImageViewTarget(myViewHolder.imgLoading));


        // CHECK FOR MAXIMUM

        if (model.maxim == 0){
            // With maxim zero no limit is checked, and the add is sent with the current count.
            new CheckToBadge(this.context).add(model.id, model.counterBadge, new APIs.OnResponseAddToBadge() {
                @Override
                public void onResponse(ModBasket basket, String condition) {

                    myViewHolder.layoutItemAdded.setVisibility(View.VISIBLE);
                    myViewHolder.txtNumberBadge.setVisibility(View.VISIBLE);
                    myViewHolder.imgLoading.setVisibility(View.GONE);
                    clickable(myViewHolder, true);

                    myViewHolder.txtAdd.setVisibility(View.GONE);
                    myViewHolder.layoutAdd.setVisibility(View.GONE);
                    // The badge first shows 1. If condition parses as an integer, it replaces both
                    // the stored count and the text. For example, "3" gives counterBadge 3, while
                    // a non-numeric condition leaves 1 shown and counterBadge unchanged.
                    myViewHolder.txtNumberBadge.setText("1");

                    try {
                        model.counterBadge = Integer.parseInt(condition);
                        myViewHolder.txtNumberBadge.setText(condition);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }





                }
            });
        }else {

            // A set limit blocks the add only when the count equals it exactly, for example maxim
            // 5 with counterBadge 5. Any other count is sent.
            if (model.maxim != model.counterBadge){
                new CheckToBadge(this.context).add(model.id, model.counterBadge, new APIs.OnResponseAddToBadge() {
                    @Override
                    public void onResponse(ModBasket basket, String condition) {

                        myViewHolder.layoutItemAdded.setVisibility(View.VISIBLE);
                        myViewHolder.txtNumberBadge.setVisibility(View.VISIBLE);
                        myViewHolder.imgLoading.setVisibility(View.GONE);
                        clickable(myViewHolder, true);

                        myViewHolder.layoutAdd.setVisibility(View.GONE);
                        myViewHolder.txtAdd.setVisibility(View.GONE);
                        // Same fallback to 1 as the unlimited branch.
                        myViewHolder.txtNumberBadge.setText("1");


                        try {
                            model.counterBadge = Integer.parseInt(condition);
                            myViewHolder.txtNumberBadge.setText(condition);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }





                    }
                });
            }else {
                // At the limit nothing is sent. The row is unlocked and the count shown again
                // immediately, and a toast appears instead of a response.
                clickable(myViewHolder, true);
                Toast.makeText(context, R.string.reachMax, Toast.LENGTH_SHORT).show();
                myViewHolder.imgLoading.setVisibility(View.GONE);
                myViewHolder.txtNumberBadge.setVisibility(View.VISIBLE);

            }



        }
    }



    @Override
    public void onBindViewHolder(@NonNull AdRecyclerItemsHoriz.ViewHolder myViewHolder, int position) {

        try {
            ModProduct model = data.get(position);

            // Holders are recycled, so each bind first resets the two layouts and re-registers
            // every listener. Each listener captures this position's model and position. An
            // exception anywhere is printed, and the row keeps whatever was set before it.
            myViewHolder.layoutItemAdded.setVisibility(View.GONE);
            myViewHolder.layoutAdd.setVisibility(View.VISIBLE);
            myViewHolder.txtAdd.setClickable(true);


            myViewHolder.txtAdd.setOnClickListener(view -> {

                checkToBadge(myViewHolder, model);
            });

            myViewHolder.txtAddBadge.setOnClickListener(view -> {

                checkToBadge(myViewHolder, model);
            });  myViewHolder.txtRemoveBadge.setOnClickListener(view -> {


                // The controls are locked, the badge hidden and the loading image shown until the
                // delete response arrives.
                clickable(myViewHolder, false);
                myViewHolder.txtNumberBadge.setVisibility(View.GONE);
                myViewHolder.imgLoading.setVisibility(View.VISIBLE);

                // Delete sends only the id. The response's condition is parsed straight into
                // counterBadge and shown as the count.
                new CheckToBadge(this.context).delete(model.id, new APIs.OnResponseAddToBadge() {
                    @Override
                    public void onResponse(ModBasket basket, String condition) {


                        myViewHolder.txtNumberBadge.setVisibility(View.VISIBLE);
                        myViewHolder.imgLoading.setVisibility(View.GONE);

                        myViewHolder.layoutItemAdded.setVisibility(View.VISIBLE);
                        myViewHolder.layoutAdd.setVisibility(View.GONE);
                        model.counterBadge = Integer.parseInt(condition);
                        myViewHolder.txtNumberBadge.setText(condition);
                        // A count of zero, or a condition of "-1", hides the count layout and
                        // brings back the plain add button. For example, removing the last unit
                        // returns "0".
                        if (model.counterBadge == 0){
                            myViewHolder.layoutItemAdded.setVisibility(View.GONE);
                            myViewHolder.layoutAdd.setVisibility(View.VISIBLE);
                            myViewHolder.txtAdd.setVisibility(View.VISIBLE);
                        }

                        if (condition.equals("-1")){
                            myViewHolder.layoutItemAdded.setVisibility(View.GONE);
                            myViewHolder.layoutAdd.setVisibility(View.VISIBLE);
                            myViewHolder.txtAdd.setVisibility(View.VISIBLE);
                        }
                        clickable(myViewHolder, true);

                        // Called only after the delete response arrives, with the position
                        // captured at bind time.
                        onClickInterface.setClick(position, "remove");



                    }
                });
            });
            // A tap anywhere on the row opens the product screen, passing the id under
            // "productId".
            myViewHolder.layoutItems.setOnClickListener(view -> {
                context.startActivity(new Intent(context, Activity_ShowProduct_BamoMarket.class)
                        .putExtra("productId", model.id));
            });

            // ORing the flag keeps the other paint flags, so repeated binds leave the
            // strike-through as it is.
            myViewHolder.txtLastPrice.setPaintFlags(myViewHolder.txtLastPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // A discountPrice of "0" hides the struck-through price with INVISIBLE rather than
            // GONE, so the view keeps its space in the layout.
            if (model.discountPrice.equals("0")){
                myViewHolder.txtLastPrice.setVisibility(View.INVISIBLE);
            }else {
                myViewHolder.txtLastPrice.setVisibility(View.VISIBLE);

                // CHECK SHOPPING STEP

                if (model.shoppingStep != null) {
                    // With a null shoppingStep the text is left as the layout or an earlier bind
                    // set it. "-1" shows the raw value, and any other step passes the value
                    // through calculateShoppingStep.cal.
                    if (model.shoppingStep.equals("-1")) {
                        myViewHolder.txtLastPrice.setText(model.discountPrice);


                    } else {

                        myViewHolder.txtLastPrice.setText(new calculateShoppingStep().cal(model.discountPrice, model.shoppingStep));
                    }
                }


            }

            if (model.discountPercent.equals("0")){
                myViewHolder.txtPercent.setVisibility(View.INVISIBLE);
            }else {
                myViewHolder.txtPercent.setVisibility(View.VISIBLE);
                // For example, discountPercent "15" shows "%15".
                myViewHolder.txtPercent.setText("%"+model.discountPercent);
            }

            myViewHolder.txtTitleItem.setText(model.title);


            // CHECK SHOPPING STEP

            if (model.shoppingStep != null) {
                // The same shoppingStep rule as for the old price, applied to price.
                if (model.shoppingStep.equals("-1")) {
                    myViewHolder.txtPrice.setText(model.price);


                } else {

                    myViewHolder.txtPrice.setText(new calculateShoppingStep().cal(model.price, model.shoppingStep));
                }
            }

            // Only the first image is loaded. An empty list clears what a recycled holder showed.
            if (model.images.size()!=0) {
                new PicassoDownloadImage(model.images.get(0).img, myViewHolder.imgProduct);
            } else {
                Picasso.get().cancelRequest(myViewHolder.imgProduct);
                myViewHolder.imgProduct.setImageDrawable(null);
            }

            // With exist "0", the add button becomes a fixed label in the theme colour. It is made
            // unclickable after its listener was set, because setOnClickListener makes a view
            // clickable again.
            if (model.exist.equals("0")){

                myViewHolder.txtAdd.setVisibility(View.VISIBLE);
                myViewHolder.txtAdd.setText("ناموجود");
                myViewHolder.txtAdd.setTextColor(context.getResources().getColor(R.color.themeColor));
                myViewHolder.txtAdd.setTextSize(12);
                myViewHolder.txtAdd.setBackground(context.getResources().getDrawable(R.drawable.bg_themecolor_corner_8));
                myViewHolder.txtAdd.setClickable(false);



            }else {

                // A product already in the basket shows its count and the add-more and remove
                // controls; otherwise the plain add button shows. Both branches restyle txtAdd
                // because an out-of-stock bind may have changed it on this recycled holder.
                if (model.counterBadge>0){

                    myViewHolder.layoutItemAdded.setVisibility(View.VISIBLE);
                    myViewHolder.layoutAdd.setVisibility(View.GONE);
                    myViewHolder.txtNumberBadge.setVisibility(View.VISIBLE);
                    myViewHolder.imgLoading.setVisibility(View.GONE);
                    clickable(myViewHolder, true);

                    myViewHolder.txtAdd.setVisibility(View.GONE);
                    myViewHolder.txtNumberBadge.setText(String.valueOf(model.counterBadge));
                    myViewHolder.txtAdd.setText("+");
                    myViewHolder.txtAdd.setTextColor(context.getResources().getColor(R.color.colorGray4));
                    myViewHolder.txtAdd.setTextSize(16);
                    myViewHolder.txtAdd.setBackground(context.getResources().getDrawable(R.drawable.bg_themecolor_corner_4));
                }else {

                     myViewHolder.layoutItemAdded.setVisibility(View.GONE);
                    myViewHolder.layoutAdd.setVisibility(View.VISIBLE);

                    myViewHolder.txtAdd.setVisibility(View.VISIBLE);

                    myViewHolder.txtAdd.setText("+");
                    myViewHolder.txtAdd.setTextColor(context.getResources().getColor(R.color.colorGray4));
                    myViewHolder.txtAdd.setTextSize(16);
                    myViewHolder.txtAdd.setBackground(context.getResources().getDrawable(R.drawable.bg_themecolor_corner_4));
                    myViewHolder.txtAdd.setClickable(true);
                }

            }







        }catch (Exception e){
            e.printStackTrace();

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Replaces data with a new list holding filterList's items, so later changes to filterList
     * don't reach the adapter, then rebinds every row.
     */
    public void reCheck(ArrayList<ModProduct> filterList){

        data = new ArrayList<>();
        data.addAll(filterList);
        notifyDataSetChanged();
    }

}
