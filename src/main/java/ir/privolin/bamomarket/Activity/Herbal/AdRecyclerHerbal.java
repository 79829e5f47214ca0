/*
 * Binds herbal entries to vertical list rows. Each row shows the category, the title and the HTML
 * description as plain text, plus an image passed to PicassoDownloadImage when a URL is present.
 * Taps go back to the caller through the callback with the bound position. The adapter reads the
 * caller's list directly, so the caller appends items and then notifies it.
 */
package ir.privolin.bamomarket.Activity.Herbal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.Model.ModHerbal;
import ir.privolin.bamomarket.Classes.PicassoDownloadImage;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;

public class AdRecyclerHerbal extends RecyclerView.Adapter<AdRecyclerHerbal.ViewHolder> {
    private Context context;
    /**
     * The caller's own list object, not a copy, so items the activity appends show up after it
     * calls notifyDataSetChanged.
     */
    private ArrayList<ModHerbal> data;
    private onClickInterface onClickInterface;

    public AdRecyclerHerbal(Context context, ArrayList<ModHerbal> data, onClickInterface onClickInterface) {
        this.context = context;
        this.data = data;
        this.onClickInterface = onClickInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_item_vertic_herbal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Any exception while binding, such as a null model field, is printed, and the row keeps
        // whatever was set before the failure.
        try {
            final ModHerbal modHerbal = data.get(position);
            // The category label is shown but set not clickable.
            holder.noExist.setClickable(false);
            holder.noExist.setText(modHerbal.category);
            holder.txtTitleItem.setText(modHerbal.title);
            holder.layoutItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time, with an empty string as the
                    // second argument.
                    onClickInterface.setClick(position, "");
                }
            });
            // An empty URL skips the image load and leaves the image view as it was.
            if(!modHerbal.imgUrl.equals("")) {
                new PicassoDownloadImage(modHerbal.imgUrl,holder.imgProduct);
            }
            // Prefixing with an empty string turns the parsed text into a plain String, so the
            // markup is stripped and no styling is kept.
            holder.txtDescription.setText("" + HtmlCompat.fromHtml(modHerbal.description, HtmlCompat.FROM_HTML_MODE_LEGACY));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutItems;
        TextView txtTitleItem, noExist, txtDescription;
        ImageView imgProduct;

        ViewHolder(View itemView) {
            super(itemView);
            layoutItems = (LinearLayout) itemView.findViewById(R.id.layoutItems);
            txtTitleItem = (TextView) itemView.findViewById(R.id.txtTitleItem);
            noExist = (TextView) itemView.findViewById(R.id.noExist);
            txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);
            imgProduct = (ImageView) itemView.findViewById(R.id.imgProduct);
        }
    }
}
