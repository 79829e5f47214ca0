/*
 * A RecyclerView adapter that inflates one item_banks row for each element of data and reports
 * taps to the supplied onClickInterface. Rows display nothing from the list: binding only attaches
 * a click listener that passes the row's position and an empty string, so the caller must map the
 * position back to its own data.
 */
package ir.privolin.bamomarket.Activity.Badge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.Model.ModProductCat;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;

public class AdRecycBanks extends RecyclerView.Adapter<AdRecycBanks.ViewHolder> {

    private Context context;
    private ArrayList<ModProductCat> data;
    /**
     * Receives every row tap; it must not be null, because onClick calls it directly.
     */
    private onClickInterface onClickInterface;

    public AdRecycBanks(Context context,
                        ArrayList<ModProductCat> data,
                        onClickInterface onClickInterface) {
        this.context = context;
        this.data = data;
        this.onClickInterface = onClickInterface;
    }

    @Override
    public AdRecycBanks.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banks, parent, false);
        return new AdRecycBanks.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdRecycBanks.ViewHolder holder, final int position) {
        try {


            // The catch below swallows any failure here and only prints the stack trace, leaving
            // the row without a listener.
            holder.layoutItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time, so it goes stale if items move
                    // without a rebind.
                    onClickInterface.setClick(position, "");
                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows data.size(), so a null list throws here.
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutItems;

        ViewHolder(View itemView) {
            super(itemView);
            layoutItems = (LinearLayout) itemView.findViewById(R.id.layoutItems);
        }

    }
}
