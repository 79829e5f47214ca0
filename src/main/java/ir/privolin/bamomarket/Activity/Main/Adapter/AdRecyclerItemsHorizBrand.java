/*
 * Binds a horizontal list of brands, showing each one's title and image. Tapping a row opens the
 * brand products screen with the brand's id and title. The constructor keeps the passed list as
 * the shown rows and also makes a separate copy of all brands. filter rebuilds the shown rows from
 * that copy by matching titles.
 */
package ir.privolin.bamomarket.Activity.Main.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ir.privolin.bamomarket.APIs.Model.ModBrandList;
import ir.privolin.bamomarket.Activity.Brand.BrandProducts.Activity_BrandProducts_BamoMarket;
import ir.privolin.bamomarket.Classes.PicassoDownloadImage;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;
import java.util.Locale;

public class AdRecyclerItemsHorizBrand extends RecyclerView.Adapter<AdRecyclerItemsHorizBrand.ViewHolder> {


    class ViewHolder extends RecyclerView.ViewHolder {


        TextView txtTitleItem = itemView.findViewById(R.id.txtTitleItem);
        LinearLayout layoutMain = itemView.findViewById(R.id.layoutMain);
        ImageView imgProduct = itemView.findViewById(R.id.imgProduct);


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    private onClickInterface onClickInterface;
    /**
     * The caller's own list, so the clear and adds in filter change that list too.
     */
    private ArrayList<ModBrandList> data;
    /**
     * A snapshot of the brands at construction. filter always rebuilds from it, so narrowing the
     * shown rows never loses a brand for later searches.
     */
    private ArrayList<ModBrandList> arraylist;

    private Context context;

    public AdRecyclerItemsHorizBrand(Context context, ArrayList<ModBrandList> model, onClickInterface onClickInterface1) {
        this.context = context;
        this.data = model;
        this.onClickInterface = onClickInterface1;

        arraylist = new ArrayList<>();
        arraylist.addAll(model);


    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_main_item_horiz_brand, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder myViewHolder, int position) {
        try {
            ModBrandList model = data.get(position);

            myViewHolder.txtTitleItem.setText(model.title);
            // The brand's id and title are passed as "brandId" and "brandTitle".
            myViewHolder.layoutMain.setOnClickListener(view -> {
                context.startActivity(new Intent(context, Activity_BrandProducts_BamoMarket.class)
                        .putExtra("brandId", model.id)
                        .putExtra("brandTitle", model.title));
            });


            // A brand without an image shows none, not the one a recycled holder loaded last.
            if (!model.img.equals("")) {
                new PicassoDownloadImage(model.img, myViewHolder.imgProduct);
            } else {
                Picasso.get().cancelRequest(myViewHolder.imgProduct);
                myViewHolder.imgProduct.setImageDrawable(null);
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // Filters the shown brands by title, case-insensitively


    public void filter(String charText) {
        // Lowercasing both sides in the default locale makes "ab" match a title "Abc". An empty
        // string restores every brand in its original order.
        charText = charText.toLowerCase(Locale.getDefault());
        data.clear();
        if (charText.length() == 0) {
            data.addAll(arraylist);
        } else {
            for (ModBrandList wp : arraylist) {
                if (wp.title.toLowerCase(Locale.getDefault()).contains(charText)) {
                    data.add(wp);
                }
            }
        }
        // Rebinds everything, since a filter can add or drop rows at any position.
        notifyDataSetChanged();
    }

}
