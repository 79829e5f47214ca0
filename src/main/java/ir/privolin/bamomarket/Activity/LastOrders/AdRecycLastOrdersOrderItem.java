/*
 * Lists the items of one order as rows, each with its title and count (for example "Milk × 2") and
 * its line total with the currency suffix. It is used both for the three-item preview in an order
 * row and for the full item list in the details dialog.
 */
package ir.privolin.bamomarket.Activity.LastOrders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.Model.ModTrackOrderItems;
import ir.privolin.bamomarket.R;

import java.util.List;

public class AdRecycLastOrdersOrderItem extends RecyclerView.Adapter<AdRecycLastOrdersOrderItem.ViewHolder> {
    private Context context;
    /**
     * Not copied; when given a subList from the row adapter, it reads through to the order's item
     * list.
     */
    private List<ModTrackOrderItems> data;

    public AdRecycLastOrdersOrderItem(Context context, List<ModTrackOrderItems> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_last_orders_item_order, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle, txtPrice;
        View imgSpliter;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            imgSpliter = itemView.findViewById(R.id.imgSpliter);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        try {
            viewHolder.txtTitle.setText(data.get(position).title + " × " + data.get(position).number);
            viewHolder.txtPrice.setText(data.get(position).total + context.getString(R.string.royal));
            // no splitter under the last item
            if (position == data.size() - 1) {
                viewHolder.imgSpliter.setVisibility(View.GONE);
            } else {
                viewHolder.imgSpliter.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Binding errors are only printed, so a failing row may keep text from an earlier
            // item.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
