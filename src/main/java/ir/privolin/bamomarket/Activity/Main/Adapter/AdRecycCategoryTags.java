/*
 * Shows category tags as cards and highlights the selected one. Each card's text colour and
 * background come from the item's selected flag. Tapping a tag with no children clears the flag on
 * every item, sets it on the tapped one, redraws the list and reports "showProduct". A tag with
 * children only reports "hasChildren" and leaves the selection as it is. The list is shared with
 * the caller, so selection changes are visible there.
 */
package ir.privolin.bamomarket.Activity.Main.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.Model.ModProductCat;
import ir.privolin.bamomarket.Classes.PicassoDownloadImage;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;

public class AdRecycCategoryTags extends RecyclerView.Adapter<AdRecycCategoryTags.ViewHolder> {
    private Context context;
    private ArrayList<ModProductCat> data;
    private onClickInterface onClickInterface;

    public AdRecycCategoryTags(Context context, ArrayList<ModProductCat> data, onClickInterface onClickInterface) {
        this.context = context;
        this.data = data;
        this.onClickInterface = onClickInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_main_category_tags, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {

            // Both branches set the text colour and the background, so a recycled holder never
            // keeps the look of the item it showed before.
            if (data.get(position).selected) {
                holder.txtTitle.setTextColor(context.getResources().getColor(R.color.white));
                holder.cardView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_themecolor_corner_5));
            } else {
                holder.txtTitle.setTextColor(context.getResources().getColor(R.color.colorGray1));
                holder.cardView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_no_corner_4));
            }

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This gives single selection. For example, with tags A, B and C where A is
                    // selected, tapping childless C clears A and B and marks C.
                    // notifyDataSetChanged() then rebinds every row, so A loses its highlight.
                    if (data.get(position).modProductCats.size() == 0) {
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).selected = false;
                        }
                        data.get(position).selected = true;
                        notifyDataSetChanged();
                        onClickInterface.setClick(position, "showProduct");
                    } else {
                        onClickInterface.setClick(position, "hasChildren");
                    }
                }
            });

            holder.txtTitle.setText("" + data.get(position).title);

            // No image is requested when img is empty. A null img throws here and is caught below,
            // after the colours, click listener and title are already set.
            if (!data.get(position).img.equals("")) {
                new PicassoDownloadImage(data.get(position).img, holder.imgTag);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views are found in field initializers, which run once super(itemView) has set itemView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle = itemView.findViewById(R.id.txtTitle);
        ImageView imgTag = itemView.findViewById(R.id.imgTag);
        CardView cardView = itemView.findViewById(R.id.cardView);

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
