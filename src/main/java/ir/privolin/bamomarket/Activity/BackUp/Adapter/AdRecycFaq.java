/*
 * Adapter for the FAQ list. Each row shows a group title and a nested vertical list of that
 * group's entries, which AdRecycFaqDeep builds from the row's modFaqDeeps.
 */
package ir.privolin.bamomarket.Activity.BackUp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.Model.ModFaq;
import ir.privolin.bamomarket.Classes.WrapContentLinearLayoutManager;
import ir.privolin.bamomarket.R;

import java.util.ArrayList;

public class AdRecycFaq extends RecyclerView.Adapter<AdRecycFaq.ViewHolder> {

    private Context context;
    private ArrayList<ModFaq> data;

    public AdRecycFaq(Context context, ArrayList<ModFaq> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_faq, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // define layout item and data
        try {
            // A new nested adapter is created on every bind and replaces whatever the recycled row
            // showed before. An exception from a bad entry is printed, and the row is left partly
            // filled instead of stopping the list.
            holder.txtTitleAll.setText(data.get(position).txtTitleAll);
            AdRecycFaqDeep adRecycFaqDeep = new AdRecycFaqDeep(context, data.get(position).modFaqDeeps);
            holder.recyclerDeep.setAdapter(adRecycFaqDeep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Throws if the list given to the constructor is null.
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitleAll;
        RecyclerView recyclerDeep;

        ViewHolder(View itemView) {
            super(itemView);
            // declare layout definitions
            txtTitleAll = itemView.findViewById(R.id.txtTitleAll);

            recyclerDeep = itemView.findViewById(R.id.recyclerDeep);
            // The layout manager is set once per holder here, so rebinding only swaps the nested
            // adapter.
            recyclerDeep.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
    }
}
