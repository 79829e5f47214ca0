/*
 * Binds each past order to a row showing its date, time, total price with the currency suffix, up
 * to three items in a nested list, and a comment area. Clicks go back to the activity through
 * onClickInterface with the row position and a type string: "reOrder" for the buy button and
 * "comment" for the set-comment text. The activity decides what each click does. The details text
 * opens a dialog that lists every item of the order. The adapter keeps the list it was given
 * rather than a copy, so it has to be notified after that list changes.
 */
package ir.privolin.bamomarket.Activity.LastOrders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.Model.ModOrderList;
import ir.privolin.bamomarket.APIs.Model.ModTrackOrderItems;
import ir.privolin.bamomarket.Classes.WrapContentLinearLayoutManager;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;
import java.util.List;

public class AdRecycLastOrders extends RecyclerView.Adapter<AdRecycLastOrders.ViewHolder> {
    private Context context;
    private Activity activity;
    /**
     * The same list instance the activity fills; rows are read from it at bind time.
     */
    private ArrayList<ModOrderList> data;
    private onClickInterface onClickInterface;

    public AdRecycLastOrders(Context context, ArrayList<ModOrderList> data, onClickInterface onClickInterface) {
        this.context = context;
        this.data = data;
        this.onClickInterface = onClickInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_last_orders, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtDate, txtTime, txtPrice, txtComment, txtSetComment;
        RecyclerView recyclerItems;
        Button btnBuy;
        TextView txtDetails;
        LinearLayout layoutCommentR;
        TextView txtCommentR;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtDate = itemView.findViewById(R.id.txtDate);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            txtComment = itemView.findViewById(R.id.txtComment);
            txtSetComment = itemView.findViewById(R.id.txtSetComment);

            recyclerItems = itemView.findViewById(R.id.recyclerItems);
            // The nested list gets its layout manager once per holder; its adapter is set on each
            // bind in onBindViewHolder.
            recyclerItems.setLayoutManager(
                    new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

            btnBuy = itemView.findViewById(R.id.btnBuy);

            txtDetails = itemView.findViewById(R.id.txtDetails);

            layoutCommentR = itemView.findViewById(R.id.layoutCommentR);
            txtCommentR = itemView.findViewById(R.id.txtCommentR);

        }
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // Any exception while binding is only printed, which can leave the row partly bound.
        try {
            final ModOrderList modOrderList = data.get(position);


            // Hidden first because holders are reused; the comment branch below shows it again
            // only when there are replies.
            viewHolder.layoutCommentR.setVisibility(View.GONE);
            viewHolder.txtDate.setText(modOrderList.dateOrder);
            viewHolder.txtTime.setText(modOrderList.timeOrder);
            viewHolder.txtPrice.setText(data.get(position).price + context.getString(R.string.royal));
            if (modOrderList.ordersList.size() > 0) {
                // only the first three items are shown in the list row
                List<ModTrackOrderItems> items = modOrderList.ordersList.subList(0, Math.min(modOrderList.ordersList.size(), 3));
                AdRecycLastOrdersOrderItem orderItem = new AdRecycLastOrdersOrderItem(context, items);
                viewHolder.recyclerItems.setAdapter(orderItem);
            }


            // The position captured here is the one at bind time, and the activity looks it up in
            // its own list.
            viewHolder.btnBuy.setOnClickListener(view -> {
                onClickInterface.setClick(position, "reOrder");
            });


            // With a comment the prompt is hidden and the reply panel shown only when replies
            // exist; without one the prompt is shown and the comment line emptied.
            if (modOrderList.hasComment) {
                viewHolder.txtComment.setText(context.getString(R.string.yourOpinion) + modOrderList.comment.description);
                viewHolder.txtSetComment.setVisibility(View.GONE);
                if (modOrderList.hasReplayComment) {
                    viewHolder.layoutCommentR.setVisibility(View.VISIBLE);
                    // Replies are added after the fixed prefix and joined with line breaks, with
                    // none after the last one; for example, replies a and b give prefix + "a\nb".
                    StringBuilder builder = new StringBuilder("پاسخ ما: ");
                    for (int i = 0; i < modOrderList.replayComment.size(); i++) {
                        builder.append(modOrderList.replayComment.get(i).description);
                        if (i != modOrderList.replayComment.size() - 1) {
                            builder.append("\n");
                        }
                    }
                    viewHolder.txtCommentR.setText(builder.toString());
                } else {
                    viewHolder.layoutCommentR.setVisibility(View.GONE);
                }
            } else {
                viewHolder.txtComment.setText("");
                viewHolder.txtSetComment.setVisibility(View.VISIBLE);
            }

            // The listener is set even when the prompt is hidden, so it only responds while the
            // prompt is visible.
            viewHolder.txtSetComment.setOnClickListener(view -> {
                onClickInterface.setClick(position, "comment");
            });

            viewHolder.txtDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Built fresh on every click and shows all items of the order, unlike the
                    // three-item preview in the row.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // Inflated with no parent because the dialog's window does not exist until
                    // create is called.
                    LinearLayout rootView = (LinearLayout) LayoutInflater.from(context)
                            .inflate(R.layout.dialog_item_last_orders, null, false);

                    TextView txtPrice = rootView.findViewById(R.id.txtPrice);
                    RecyclerView recyclerItems = rootView.findViewById(R.id.recyclerItems2);
                    recyclerItems.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

                    txtPrice.setText(data.get(position).price + context.getString(R.string.royal));

                    AdRecycLastOrdersOrderItem itemOrder = new AdRecycLastOrdersOrderItem(context, modOrderList.ordersList);
                    recyclerItems.setAdapter(itemOrder);


                    builder.setView(rootView);

                    AlertDialog dialog = builder.create();
                    // Called after create, because the window is only available then; it replaces
                    // the default dialog background so only the inflated layout's own drawing
                    // shows.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.show();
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

}
