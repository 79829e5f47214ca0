/*
 * Shows a horizontal strip of subcategories, each with a title and an image loaded through
 * PicassoDownloadImage. A tap on an item's layout reports only its position, with an empty type
 * string, to the callback. The list is held as given, so its size sets the item count.
 */
package ir.privolin.bamomarket.Activity.Main.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.Model.ModProductCat;
import ir.privolin.bamomarket.Classes.PicassoDownloadImage;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;

public class AdRecycTabSubCategory extends RecyclerView.Adapter<AdRecycTabSubCategory.ViewHolder> {
    private Context context;
    private ArrayList<ModProductCat> data;
    private onClickInterface onClickInterface;

    public AdRecycTabSubCategory(Context context, ArrayList<ModProductCat> data, onClickInterface onClickInterface) {
        this.context = context;
        this.data = data;
        this.onClickInterface = onClickInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_main_tab_subcategory, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            ModProductCat modProductCat = data.get(position);
            holder.txtTitleProductCat.setText(modProductCat.title);
            // Image loading is handed to PicassoDownloadImage, which takes the image value and
            // target view in its constructor. The created object is not kept.
            new PicassoDownloadImage(modProductCat.img, holder.imgProductCat);

            holder.layoutItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // AdRecycTabCategory uses this position as an index into its own
                    // modProductCats list, so this adapter's data must be that same list.
                    onClickInterface.setClick(position, "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views are found in field initializers, after super(itemView) has set itemView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitleProductCat = itemView.findViewById(R.id.txtTitleProductCat);
        LinearLayout layoutItems = itemView.findViewById(R.id.layoutItems);
        ImageView imgProductCat = itemView.findViewById(R.id.imgProductCat);

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
