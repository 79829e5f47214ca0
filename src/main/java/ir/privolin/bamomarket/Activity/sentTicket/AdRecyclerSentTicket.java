/*
 * Binds each ModSentTicket in the given list to an item_sent_ticket row showing title, date,
 * question and, when present, the answer. The list is held by reference, not copied, so its owner
 * adds items to it and calls notifyDataSetChanged to redraw, and getItemCount reads its current
 * size.
 */
package ir.privolin.bamomarket.Activity.sentTicket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.Model.ModSentTicket;
import ir.privolin.bamomarket.R;

import java.util.ArrayList;

public class AdRecyclerSentTicket extends RecyclerView.Adapter<AdRecyclerSentTicket.ViewHolder> {

    private ArrayList<ModSentTicket> data;
    private Context context;

    public AdRecyclerSentTicket(Context context_, ArrayList<ModSentTicket> data_) {
        context = context_;
        data = data_;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(context).inflate(R.layout.item_sent_ticket, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            // Rows are recycled, so the answer block is hidden first; otherwise an answer from an
            // earlier ticket could stay visible on a row without one.
            holder.layoutAnswer.setVisibility(View.GONE);

            ModSentTicket ac = data.get(position);

            // Concatenating with an empty string turns the value into text; a null field shows as
            // "null".
            holder.txtTitle.setText(ac.title + "");
            holder.txtDate.setText("تاریخ: " + ac.createdAt);
            holder.txtQuestion.setText(ac.question + "");

            // Only a non-empty answer reveals the answer block.
            if (!ac.answer.equals("")) {
                holder.layoutAnswer.setVisibility(View.VISIBLE);
                holder.txtAnswer.setText(ac.answer + "");
            }


        } catch (Exception ignored) {
            // Any exception during binding is printed, and the row keeps whatever was set before
            // it.
            ignored.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtDate, txtQuestion, txtAnswer;
        LinearLayout layoutAnswer;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtQuestion = itemView.findViewById(R.id.txtQuestion);
            txtAnswer = itemView.findViewById(R.id.txtAnswer);
            layoutAnswer = itemView.findViewById(R.id.layoutAnswer);
        }
    }
}
