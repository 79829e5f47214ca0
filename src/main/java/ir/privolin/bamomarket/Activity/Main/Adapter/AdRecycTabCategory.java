/*
 * Renders top-level categories. Each row holds a title, a "see all" link and a horizontal strip of
 * subcategories drawn by AdRecycTabSubCategory. Every click goes to one callback with four ints:
 * the row position, the subcategory position or -1, the row's id as parent, and the chosen id.
 * filter() rebuilds the shown list from a full copy taken in the constructor, trimming each parent
 * down to its matching subcategories. The shown list is the caller's own list, so filtering
 * changes it in place.
 */
package ir.privolin.bamomarket.Activity.Main.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.Model.ModProductCat;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;
import ir.privolin.bamomarket.interfaces.onClickInterface2;

import java.util.ArrayList;
import java.util.Locale;

public class AdRecycTabCategory extends RecyclerView.Adapter<AdRecycTabCategory.ViewHolder> {
    private Context context;
    private ArrayList<ModProductCat> mainData;
    private onClickInterface2 onClickInterface;
    /**
     * This is a snapshot of the constructor's list and the source for every filter() pass. arrOne
     * holds the same snapshot.
     */
    private ArrayList<ModProductCat> arraylist;
    private ArrayList<ModProductCat> arrOne;

    public AdRecycTabCategory(Context context, ArrayList<ModProductCat> mainData, onClickInterface2 onClickInterface) {
        this.context = context;
        this.mainData = mainData;
        this.onClickInterface = onClickInterface;
        arraylist = new ArrayList<>();
        arrOne = new ArrayList<>();
        arraylist.addAll(mainData);
        arrOne.addAll(mainData);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_main_tab_category, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return mainData.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            final ModProductCat arr = mainData.get(position);
            // The row's own id serves as the parent id both for its own clicks and for its
            // subcategory clicks.
            final int parentId = arr.id;
            holder.txtTitle.setText(arr.title);

            // "See all" first clears the selected flag on this row's subcategories. It then
            // reports the row id as both parent and chosen id, with -1 as the subcategory
            // position.
            holder.txtSeeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (arr.modProductCats != null) {
                        for (int i = 0; i < arr.modProductCats.size(); i++) {
                            arr.modProductCats.get(i).selected = false;
                        }
                    }
                    onClickInterface.setClick(position, -1, parentId, parentId);
                }
            });

            // A row whose child list is null gets no layout manager or adapter set here.
            if (arr.modProductCats != null) {
                LinearLayoutManager horizontalLayoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                holder.recyclerTabSubCategory.setLayoutManager(horizontalLayoutManager2);

                // A new child adapter is made on every bind. Its callback turns the tapped
                // subcategory position into this row's position, that position, the row id and the
                // subcategory's id. For example, in row 2 with id 40, tapping the child at 1 with
                // id 57 sends (2, 1, 40, 57).
                final AdRecycTabSubCategory adRecycTabSubCategory = new AdRecycTabSubCategory(context, arr.modProductCats, new onClickInterface() {
                    @Override
                    public void setClick(int pos, String type) {
                        onClickInterface.setClick(position, pos, parentId, arr.modProductCats.get(pos).id);
                    }
                });
                holder.recyclerTabSubCategory.setAdapter(adRecycTabSubCategory);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle = itemView.findViewById(R.id.txtTitle);
        TextView txtSeeAll = itemView.findViewById(R.id.txtSeeAll);
        RecyclerView recyclerTabSubCategory = itemView.findViewById(R.id.recyclerTabSubCategory);

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * For each parent in the full copy, if any child title contains the text, a copy of the parent
     * holding only those children is shown. Otherwise the parent is shown whole only when its own
     * title matches. For example, "ph" turns Electronics[Phones, TV] into Electronics[Phones] and
     * keeps Phones[Cases] unchanged. Matching ignores case in the default locale, and empty text
     * restores every parent.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mainData.clear();
        if (charText.length() == 0) {
            mainData.addAll(arraylist);
        } else {
            for (int i = 0; i < arraylist.size(); i++) {
                boolean titleMatches = arraylist.get(i).title.toLowerCase(Locale.getDefault()).contains(charText);
                ArrayList<ModProductCat> arr2 = new ArrayList<>();
                // Every parent needs a non-null child list here; a null list throws a
                // NullPointerException.
                for (int x = 0; x < arraylist.get(i).modProductCats.size(); x++) {
                    if (arraylist.get(i).modProductCats.get(x).title.toLowerCase(Locale.getDefault()).contains(charText)) {
                        arr2.add(arraylist.get(i).modProductCats.get(x));
                    }
                }
                // matching children win: show a copy of the parent holding only those children
                if (arr2.size() != 0) {
                    // A new object is built so the parent in the full copy keeps its complete
                    // child list for later filter() calls.
                    ModProductCat modProductCat = new ModProductCat();
                    modProductCat.title = arraylist.get(i).title;
                    modProductCat.img = arraylist.get(i).img;
                    modProductCat.description = arraylist.get(i).description;
                    modProductCat.id = arraylist.get(i).id;
                    modProductCat.parentId = arraylist.get(i).parentId;
                    modProductCat.level = arraylist.get(i).level;
                    modProductCat.selected = arraylist.get(i).selected;
                    modProductCat.modProductCats = arr2;
                    mainData.add(modProductCat);
                } else if (titleMatches) {
                    mainData.add(arraylist.get(i));
                }
            }
        }

        if (arrOne.size() == 0) {

            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }

    }
}
