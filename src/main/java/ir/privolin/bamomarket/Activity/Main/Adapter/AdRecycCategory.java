/*
 * Shows categories as cards that display their titles. Tapping a card sends the callback its
 * position, -1, and that category's parentId and id. The list passed in is shown directly, without
 * a copy, so its size sets the item count.
 */
package ir.privolin.bamomarket.Activity.Main.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.Model.ModProductCat;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface2;

import java.util.ArrayList;

public class AdRecycCategory extends RecyclerView.Adapter<AdRecycCategory.ViewHolder> {
    private Context context;
    private ArrayList<ModProductCat> data;
    private onClickInterface2 onClickInterface;

    public AdRecycCategory(Context context, ArrayList<ModProductCat> data, onClickInterface2 onClickInterface) {
        this.context = context;
        this.data = data;
        this.onClickInterface = onClickInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_main_category, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception while binding, such as a position outside data, is printed and the row is
        // not bound further.
        try {
            // Concatenating with an empty string makes the title a String, so a null title shows
            // as the text "null".
            holder.txtTitle.setText("" + data.get(position).title);

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickInterface.setClick(position, -1, data.get(position).parentId, data.get(position).id);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both views are looked up in field initializers, which run after super(itemView) has set
     * itemView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle = itemView.findViewById(R.id.txtTitle);
        CardView cardView = itemView.findViewById(R.id.cardView);

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
