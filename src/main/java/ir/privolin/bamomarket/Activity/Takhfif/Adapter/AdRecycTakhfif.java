/*
 * Adapter that renders discount entries as item_takhfif rows. Each row shows the title, the amount
 * in the percent field, the code, and the end time after a prefix string. Each row's copy control
 * puts that row's code on the clipboard and shows a short toast. Row count and contents both come
 * from the list passed to the constructor.
 */
package ir.privolin.bamomarket.Activity.Takhfif.Adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.Model.ModTakhfif;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;

public class AdRecycTakhfif extends RecyclerView.Adapter<AdRecycTakhfif.ViewHolder> {

    private Context context;
    private ArrayList<ModTakhfif> data;
    private onClickInterface onClickInterface;

    public AdRecycTakhfif(Context context, ArrayList<ModTakhfif> data, onClickInterface onClickInterface) {
        this.context = context;
        this.data = data;
        this.onClickInterface = onClickInterface;
    }

    @NonNull
    @Override
    public AdRecycTakhfif.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_takhfif, parent, false);
        return new AdRecycTakhfif.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdRecycTakhfif.ViewHolder holder, int position) {
        try {
            ModTakhfif model = data.get(position);
            holder.txtTitle.setText(model.title);
            // amount is placed into the percent view as-is; no symbol or formatting is added here.
            holder.txtPercent.setText(model.amount);
            holder.txtCode.setText(model.code);
            // Plain concatenation: a prefix "Ends " and an endTime "3 days" display as "Ends 3
            // days".
            holder.txtTimeLeft.setText(context.getString(R.string.EndCredit) + model.endTime);

            // The listener is set again on every bind, so a recycled holder copies the code of the
            // row it currently shows, captured from this bind's model.
            holder.txtCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip label is the app name string, and the clip content is only the
                    // code.
                    ClipData clip = ClipData.newPlainText(context.getString(R.string.bamoMarket), model.code);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // A failure is printed and leaves the row partly filled instead of crashing the list.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Views are found once per holder; the initializers run after super(itemView) has set
     * itemView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle = itemView.findViewById(R.id.txtTitle);
        TextView txtPercent = itemView.findViewById(R.id.txtPercent);
        TextView txtCode = itemView.findViewById(R.id.txtCode);
        TextView txtTimeLeft = itemView.findViewById(R.id.txtTimeLeft);
        TextView txtCopy = itemView.findViewById(R.id.txtCopy);

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
