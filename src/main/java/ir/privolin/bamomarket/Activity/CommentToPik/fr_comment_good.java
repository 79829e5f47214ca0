/*
 * Builds one page of the courier-rating screen: three fixed positive tags in a two-column grid.
 * onCreateView creates a fresh list of ModProductCat items marked "good", so AdRecyclerComment
 * paints selected tiles green, and the adapter toggles each item's selected flag in this same
 * list. commentGood reads it back and joins the selected titles.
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

public class fr_comment_good extends Fragment {

    /**
     * Created in onCreateView and shared with the adapter, so commentGood needs the view to have
     * been created first.
     */
    private ArrayList<ModProductCat> arrayList;

    /**
     * Stores ID under "data" in the arguments. Adding it after setArguments still works, since the
     * attached Bundle is the same object.
     */
    public static fr_comment_good newInstance(String ID) {
        Bundle b = new Bundle();
        fr_comment_good fbk = new fr_comment_good();
        fbk.setArguments(b);
        b.putString("data", ID);
        return fbk;
    }

    public fr_comment_good() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_comments, container, false);

        RecyclerView recycler = v.findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(getContext(),2));

        // Rebuilt on every onCreateView, so earlier selections are dropped when the view is
        // recreated.
        arrayList = new ArrayList<>();

        ModProductCat t1 = new ModProductCat();
        t1.title = "استفاده از ماسک";
        t1.description = "good";
        t1.selected = false;
        arrayList.add(t1);

        ModProductCat t2 = new ModProductCat();
        t2.title = "استفاده از دستکش";
        t2.description = "good";
        t2.selected = false;
        arrayList.add(t2);

        ModProductCat t3 = new ModProductCat();
        t3.title = "رفتار محترمانه";
        t3.description = "good";
        t3.selected = false;
        arrayList.add(t3);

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
     * Every selected title is followed by a comma, so picking the first two tags gives
     * "title1,title2,", and picking none gives "".
     */
    public String commentGood() {
        String type = "";
        for (int i =0; i < arrayList.size(); i++) {
            if (arrayList.get(i).selected) {
                type = type+arrayList.get(i).title+",";
            }
        }
        return type;
    }

}
