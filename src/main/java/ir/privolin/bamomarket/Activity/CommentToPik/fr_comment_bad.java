/*
 * Builds one page of the courier-rating screen: six fixed negative tags in a two-column grid.
 * onCreateView creates a fresh list of ModProductCat items, each with description "bad" so
 * AdRecyclerComment paints selected tiles red, and hands the list to that adapter, which toggles
 * selected on tap. commentBad reads the same list back and joins the titles of the selected items.
 */
package ir.privolin.bamomarket.Activity.CommentToPik;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.Model.ModProductCat;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;

public class fr_comment_bad extends Fragment {

    /**
     * Created in onCreateView and shared with the adapter, so commentBad needs the view to have
     * been created first.
     */
    private ArrayList<ModProductCat> arrayList;

    /**
     * Puts ID under "data" in the arguments. putString after setArguments still lands, because the
     * same Bundle object is attached. The activity passes null here.
     */
    public static fr_comment_bad newInstance(String ID) {
        Bundle b = new Bundle();
        fr_comment_bad fbk = new fr_comment_bad();
        fbk.setArguments(b);
        b.putString("data", ID);
        return fbk;
    }

    public fr_comment_bad() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_comments, container, false);

        RecyclerView recycler = v.findViewById(R.id.recycler);
        // Two columns, so the six tags form three rows.
        recycler.setLayoutManager(new GridLayoutManager(getContext(),2));

        // Rebuilt on every onCreateView, so selections start over whenever the fragment's view is
        // recreated.
        arrayList = new ArrayList<>();

        ModProductCat t0 = new ModProductCat();
        t0.title = "عدم رعایت اصول بهداشتی";
        t0.description = "bad";
        t0.selected = false;
        arrayList.add(t0);

        ModProductCat t1 = new ModProductCat();
        t1.title = "عدم استفاده از ماسک";
        t1.description = "bad";
        t1.selected = false;
        arrayList.add(t1);

        ModProductCat t2 = new ModProductCat();
        t2.title = "رفتار نامناسب";
        t2.description = "bad";
        t2.selected = false;
        arrayList.add(t2);

        // Grid order follows the order of the add calls, so this item comes fourth, ahead of t3.
        ModProductCat t4 = new ModProductCat();
        t4.title = "عدم تطابق پیک";
        t4.description = "bad";
        t4.selected = false;
        arrayList.add(t4);

        ModProductCat t3 = new ModProductCat();
        t3.title = "عدم حفظ حریم شخصی";
        t3.description = "bad";
        t3.selected = false;
        arrayList.add(t3);

        ModProductCat t5 = new ModProductCat();
        t5.title = "درخواست مبلغ اضافی";
        t5.description = "bad";
        t5.selected = false;
        arrayList.add(t5);

        AdRecyclerComment adRecyclerComment = new AdRecyclerComment(getContext(), arrayList,
                new onClickInterface() {
                    @Override
                    public void setClick(int position, String type) {

                    }
                });
        recycler.setAdapter(adRecyclerComment);

        return v;
    }

    /**
     * Every selected title is followed by a comma: picking the first and third tags gives
     * "title0,title2,", and picking none gives "".
     */
    public String commentBad() {
        String type = "";
        for (int i =0; i < arrayList.size(); i++) {
            if (arrayList.get(i).selected) {
                type = type+arrayList.get(i).title+",";
            }
        }
        return type;
    }

}
