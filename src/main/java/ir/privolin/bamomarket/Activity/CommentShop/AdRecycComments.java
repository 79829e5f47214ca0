/*
 * Turns each comment into a row from item_comments showing the user's name, date and text, plus an
 * optional reply block. When a comment's replyList is non-empty, every reply description is joined
 * with newlines into one text, and the first reply's name and date label that block; otherwise the
 * block is hidden. ViewHolder looks up the views once per inflated row, so onBindViewHolder only
 * sets text and visibility on them.
 */
package ir.privolin.bamomarket.Activity.CommentShop;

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

public class AdRecycComments extends RecyclerView.Adapter<AdRecycComments.ViewHolder> {

    private Context context;
    private onClickInterface onClickInterface;

    /**
     * Rows read straight from this list, so getItemCount and onBindViewHolder follow whatever the
     * caller put into it.
     */
    private ArrayList<ModComments> data;

    public AdRecycComments(Context context, ArrayList<ModComments> data, onClickInterface onClickInterface) {
        this.context = context;
        this.data = data;
        this.onClickInterface = onClickInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_comments, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {
        try {
            final ModComments ad = data.get(i);

            //comment
            holder.txtNameFamilyUser.setText(ad.name);
            holder.txtDateUser.setText(ad.date);
            holder.txtTxtUser.setText(ad.description);

            //reply
            if (ad.replyList.size() != 0) {
                holder.layoutReplay.setVisibility(View.VISIBLE);

                ArrayList<ModComments> arrayList = ad.replyList;

                StringBuilder descStr = new StringBuilder("");
                // A newline goes only between entries: replies "a", "b" and "c" become "a\nb\nc"
                // with no trailing break.
                for (int position = 0; position< arrayList.size(); position++) {
                    descStr.append(arrayList.get(position).description);
                    if (position != arrayList.size()-1) {
                        descStr.append("\n");
                    }
                }

                holder.txtTxtAdmin.setText(descStr.toString());
                // Only the first reply's name and date are shown, even when several replies are
                // joined above.
                holder.txtNameFamilyAdmin.setText(arrayList.get(0).name);
                holder.txtDateAdmin.setText(arrayList.get(0).date);

            } else {
                holder.layoutReplay.setVisibility(View.GONE);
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
     * Holds the three user views and the reply block's layout and views, all found once when the
     * row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView txtNameFamilyUser, txtDateUser, txtTxtUser;
        LinearLayout layoutReplay;
        TextView txtNameFamilyAdmin, txtDateAdmin, txtTxtAdmin;

        ViewHolder(@NonNull View item) {
            super(item);

            //comment
            txtNameFamilyUser = item.findViewById(R.id.txtNameFamilyUser);
            txtDateUser = item.findViewById(R.id.txtDateUser);
            txtTxtUser = item.findViewById(R.id.txtTxtUser);

            //reply
            layoutReplay = item.findViewById(R.id.layoutReplay);
            txtNameFamilyAdmin = item.findViewById(R.id.txtNameFamilyAdmin);
            txtDateAdmin = item.findViewById(R.id.txtDateAdmin);
            txtTxtAdmin = item.findViewById(R.id.txtTxtAdmin);

        }
    }
}
