/*
 * Shows the tag tiles of the courier-rating pages. Each ModProductCat shows its title in an
 * item_comments_2 tile, and tapping the tile toggles that item's selected flag inside the list
 * itself. Because the list is the same object the fragment passed in, the fragment later reads the
 * selections from it. A selected tile's style comes from the item's description: "bad" gives the
 * red style, any other value the green one, and unselected tiles are gray.
 */
package ir.privolin.bamomarket.Activity.CommentToPik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.Model.ModProductCat;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;

public class AdRecyclerComment extends RecyclerView.Adapter<AdRecyclerComment.ViewHolder> {

    private Context context;
    private onClickInterface onClickInterface;

    private ArrayList<ModProductCat> data;

    public AdRecyclerComment(Context context, ArrayList<ModProductCat> data, onClickInterface onClickInterface) {
        this.context = context;
        this.data = data;
        this.onClickInterface = onClickInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_comments_2, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Only the exact string "bad" picks bg_no_corner_6 with red text. "good", or any other value,
     * falls through to bg_no_corner_5 with green text.
     */
    private void setColor(String type, LinearLayout layout, TextView textView) {
        if (type.equals("bad")) {
            layout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_no_corner_6));
            textView.setTextColor(context.getResources().getColor(R.color.colorRed));
        } else {
            layout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_no_corner_5));
            textView.setTextColor(context.getResources().getColor(R.color.colorGreen));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {
        try {

            // Both branches set background and text colour because a recycled holder may still
            // carry another item's look.
            if (!data.get(i).selected) {
                holder.layoutMain.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_no_corner_2));
                holder.txtTitle.setTextColor(context.getResources().getColor(R.color.colorGray2));
            } else {
                setColor(data.get(i).description, holder.layoutMain, holder.txtTitle);
            }

            holder.txtTitle.setText(data.get(i).title);

            // The listener captures the bind-time position i, reads the item again on each tap,
            // flips selected and repaints the tile directly. For example, an unselected "bad" tile
            // tapped once turns red, and tapped again goes back to gray bg_no_corner_2.
            holder.layoutMain.setOnClickListener(v -> {
                if (data.get(i).selected) {

                    data.get(i).selected = false;
                    holder.layoutMain.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_no_corner_2));
                    holder.txtTitle.setTextColor(context.getResources().getColor(R.color.colorGray2));

                } else {

                    data.get(i).selected = true;
                    setColor(data.get(i).description, holder.layoutMain, holder.txtTitle);

                }

            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the title text and the tile layout once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView txtTitle;
        LinearLayout layoutMain;

        ViewHolder(@NonNull View item) {
            super(item);
            txtTitle = item.findViewById(R.id.txtTitle);
            layoutMain = item.findViewById(R.id.layoutMain);
        }
    }
}
