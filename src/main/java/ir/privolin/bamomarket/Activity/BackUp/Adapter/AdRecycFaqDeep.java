/*
 * Adapter for the entries inside one FAQ group. Each row shows a question, and tapping it shows or
 * hides the answer below.
 */
package ir.privolin.bamomarket.Activity.BackUp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.Model.ModFaqDeep;
import ir.privolin.bamomarket.R;

import java.util.ArrayList;

public class AdRecycFaqDeep extends RecyclerView.Adapter<AdRecycFaqDeep.ViewHolder> {

    private Context context;
    private ArrayList<ModFaqDeep> data;

    public AdRecycFaqDeep(Context context, ArrayList<ModFaqDeep> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_faq_deep, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder myViewHolder, final int position) {
        // define layout item and data
        try {
            myViewHolder.txtTitle.setText(data.get(position).txtQ);
            // The HTML answer is parsed and then joined with an empty string. This turns the
            // result into a plain String, so only the text of the markup is kept and its styles
            // are lost.
            myViewHolder.txtBody.setText(HtmlCompat.fromHtml(data.get(position).txtBody, HtmlCompat.FROM_HTML_MODE_LEGACY)+"");
            // Every bind starts with the answer hidden, so a recycled row never keeps the open
            // state of the entry it showed before.
            myViewHolder.txtBody.setVisibility(View.GONE);
            // This is a one-element array because the listener can only capture effectively final
            // locals but must flip the flag. Each bind gets its own flag: false, a tap makes it
            // true and VISIBLE, and another tap makes it false and GONE.
            final boolean[] show = {false};
            myViewHolder.txtTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (show[0]) {
                        show[0] = false;
                        myViewHolder.txtBody.setVisibility(View.GONE);
                    } else {
                        show[0] = true;
                        myViewHolder.txtBody.setVisibility(View.VISIBLE);
                    }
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

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtBody;

        ViewHolder(View itemView) {
            super(itemView);
            // declare layout definitions
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtBody = itemView.findViewById(R.id.txtBody);
        }
    }
}
