/*
 * Shows each address as a radio-button row, with the text and look taken from the selected flag of
 * its ModAddress. Checking a row clears that flag on every address and sets it on the checked one,
 * saves its id, title and address in sharedPref, and redraws the whole list. Because of this at
 * most one row looks chosen. The last row also shows a link for a new address, and every row shows
 * an edit link. Clicks on these links are passed to the onClickInterface with the row position and
 * an action string.
 */
package ir.privolin.bamomarket.Activity.Address.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.Model.ModAddress;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;

public class AdRecycAddress extends RecyclerView.Adapter<AdRecycAddress.ViewHolder> {

    /**
     * Receives the row position together with "newAddress" or "editAddress", and the listener has
     * to compare against exactly these strings.
     */
    private onClickInterface onClickInterface;

    private Context context;
    /**
     * The list is held as given, not copied, so the selected flags changed here are also seen by
     * whoever built the adapter.
     */
    private ArrayList<ModAddress> data;

    public AdRecycAddress(Context context, ArrayList<ModAddress> data, onClickInterface onClickInterface) {
        this.context = context;
        this.data = data;
        this.onClickInterface = onClickInterface;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Any exception while binding is only printed, so the row may be left partly bound instead
        // of the list failing.
        try {
            // The title and the recipient's address are shown on two lines of the radio button's
            // text, for example "Home" above the street address.
            String address = data.get(position).addressTitle + "\n" + data.get(position).recipientsAddress;
            holder.radioButton.setText(address);

            // Both branches set color, background and checked state, because a recycled holder
            // still carries the previous row's look. The previous row's listener is taken off
            // first, so setting the state does not choose that row.
            holder.radioButton.setOnCheckedChangeListener(null);
            if(data.get(position).selected) {
                holder.radioButton.setTextColor(context.getResources().getColor(R.color.colorGray1));
                holder.layoutMain.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_no_corner_themecolor));
                holder.radioButton.setChecked(true);
            }
            else {
                holder.radioButton.setTextColor(context.getResources().getColor(R.color.colorGray2));
                holder.layoutMain.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_no_corner));
                holder.radioButton.setChecked(false);
            }

            holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    // Only a change to checked is handled. The unchecking that happens when
                    // another row is chosen does nothing here.
                    if(b) {
                        // All addresses are cleared first, which keeps the single-selection rule
                        // even if more than one was marked before.
                        for(int i = 0; i<data.size();i++)
                            data.get(i).selected = false;

                        data.get(position).selected = true;

                        new sharedPref(context).setAddress(data.get(position).id, data.get(position).addressTitle, data.get(position).recipientsAddress);

                        // Rebinds every row, so the row that was chosen before loses its highlight
                        // and check.
                        notifyDataSetChanged();
                    }
                }
            });

            // Hidden by default, because a recycled holder may still show the link from an earlier
            // last row.
            holder.txtChangeAddress.setVisibility(View.GONE);

            // Only the final position shows the new-address link, so a list with one address shows
            // it on that single row.
            if(position == (data.size() - 1)){
                holder.txtChangeAddress.setVisibility(View.VISIBLE);
                holder.txtChangeAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickInterface.setClick(position, "newAddress");
                    }
                });
            }
            holder.txtEditAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickInterface.setClick(position, "editAddress");
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once when the holder is made, so binding does not search for them
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutMain;
        RadioButton radioButton;
        TextView txtChangeAddress, txtEditAddress;


        ViewHolder(View itemView) {
            super(itemView);

            layoutMain = (LinearLayout)itemView.findViewById(R.id.layoutMain);
            radioButton = (RadioButton)itemView.findViewById(R.id.radioButton);
            txtChangeAddress = (TextView)itemView.findViewById(R.id.txtChangeAddress);
            txtEditAddress = (TextView)itemView.findViewById(R.id.txtEditAddress);

        }
    }
}
