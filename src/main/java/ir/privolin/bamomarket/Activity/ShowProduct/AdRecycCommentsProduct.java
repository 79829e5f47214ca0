/*
 * Shows a product's comments as RecyclerView rows, one item_main_comments layout per comment. Each
 * row gets the author, date, text and rate, and a nested reply block when the comment has one.
 * onBindViewHolder and getItemCount both read the same list given to the constructor, so the row
 * count and row contents stay in step. The constructor keeps that list by reference rather than
 * copying it.
 */
package ir.privolin.bamomarket.Activity.ShowProduct;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.Model.ModComments;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;

public class AdRecycCommentsProduct extends RecyclerView.Adapter<AdRecycCommentsProduct.ViewHolder> {

    private Context context;
    private ArrayList<ModComments> data;
    private onClickInterface onClickInterface;

    public AdRecycCommentsProduct(Context context, ArrayList<ModComments> data, onClickInterface onClickInterface) {
        this.context = context;
        this.data = data;
        this.onClickInterface = onClickInterface;
    }

    @NonNull
    @Override
    public AdRecycCommentsProduct.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_comments, parent, false);
        return new AdRecycCommentsProduct.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdRecycCommentsProduct.ViewHolder holder, int position) {
        // Any exception during binding is printed and the row keeps whatever was set before it, so
        // a bad entry does not crash the list.
        try {
            ModComments model = data.get(position);
            holder.txtUser.setText(model.name);
            holder.txtDate.setText(model.date);
            holder.txtText.setText(model.description);
            holder.txtRate.setText(model.rate);

            // Both branches set visibility because holders are recycled. Without the GONE branch,
            // a row reused for a comment with no reply would still show the previous comment's
            // reply.
            if (model.reply != null) {
                holder.layoutReply.setVisibility(View.VISIBLE);
                ModComments reply = model.reply;
                holder.txtUserReply.setText(reply.name);
                holder.txtDateReply.setText(reply.date);
                holder.txtTextReply.setText(reply.description);
            } else {
                holder.layoutReply.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The field initializers run after super(itemView) has assigned itemView, so each findViewById
     * searches this row's inflated layout. Each lookup happens once per holder, not once per bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtUser = itemView.findViewById(R.id.txtUser);
        TextView txtDate = itemView.findViewById(R.id.txtDate);
        TextView txtText = itemView.findViewById(R.id.txtText);
        TextView txtRate = itemView.findViewById(R.id.txtRate);
        LinearLayout layoutReply = itemView.findViewById(R.id.layoutReply);
        TextView txtUserReply = itemView.findViewById(R.id.txtUserReply);
        TextView txtDateReply = itemView.findViewById(R.id.txtDateReply);
        TextView txtTextReply = itemView.findViewById(R.id.txtTextReply);

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
