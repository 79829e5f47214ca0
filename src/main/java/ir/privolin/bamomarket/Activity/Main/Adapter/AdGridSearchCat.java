/*
 * Backs a grid of product categories that a text search can narrow. The constructor shows the
 * caller's list directly and keeps a separate copy as the full set. filter() clears the shown
 * list, refills it from that copy and asks the grid to redraw. getView() builds each cell from the
 * shown list, setting the title and loading the image through PicassoDownloadImage, and passes the
 * category's parentId and id to the callback.
 */
package ir.privolin.bamomarket.Activity.Main.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.privolin.bamomarket.APIs.Model.ModProductCat;
import ir.privolin.bamomarket.Classes.PicassoDownloadImage;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface2;

import java.util.ArrayList;
import java.util.Locale;

public class AdGridSearchCat extends BaseAdapter {
    private LayoutInflater inflter;
    private Context context;
    private ArrayList<ModProductCat> arraylist;
    /**
     * This is the caller's own list, not a copy, so filter() clears and refills the caller's list
     * too.
     */
    private ArrayList<ModProductCat> data;
    private onClickInterface2 onClickInterface;

    public AdGridSearchCat(Context context, ArrayList<ModProductCat> arrayList, onClickInterface2 onClickInterface) {
        this.context = context;
        this.data = arrayList;
        this.onClickInterface = onClickInterface;
        this.inflter = LayoutInflater.from(context);
        // unfiltered copy used to restore the list in filter()
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(arrayList);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View convertView = inflter.inflate(R.layout.item_main_tab_subcategory, null);
        ImageView imgProductCat = (ImageView) convertView.findViewById(R.id.imgProductCat);
        TextView txtTitleProductCat = (TextView) convertView.findViewById(R.id.txtTitleProductCat);

        ModProductCat modProductCat = data.get(position);
        txtTitleProductCat.setText(modProductCat.title);
        new PicassoDownloadImage(modProductCat.img, imgProductCat);

        onClickInterface.setClick(position, -1, modProductCat.parentId, modProductCat.id);

        return convertView;
    }

    /**
     * The title must contain charText, ignoring case in the default locale. For example, "sh"
     * keeps "Shoes" and "Fresh Fish". Empty text restores every item from the full copy. Each item
     * that fails the test is passed to the given callback with its id first and -1 for the other
     * three arguments.
     */
    public void filter(String charText, onClickInterface2 onClickInterface) {
        charText = charText.toLowerCase(Locale.getDefault());
        data.clear();
        if (charText.length() == 0) {
            data.addAll(arraylist);
        } else {
            for (ModProductCat wp : arraylist) {
                if (wp.title.toLowerCase(Locale.getDefault()).contains(charText)) {
                    data.add(wp);
                } else {
                    onClickInterface.setClick(wp.id, -1, -1, -1);
                }
            }
        }
        notifyDataSetChanged();
    }
}
