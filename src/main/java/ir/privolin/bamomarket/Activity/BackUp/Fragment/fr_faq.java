/*
 * FAQ page. When its view is created it requests the FAQ from APIs.faq. Once the response arrives,
 * it fills the recycler with an AdRecycFaq over the returned groups, and the list shows nothing
 * before that.
 */
package ir.privolin.bamomarket.Activity.BackUp.Fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModFaq;
import ir.privolin.bamomarket.Activity.BackUp.Adapter.AdRecycFaq;
import ir.privolin.bamomarket.Classes.WrapContentLinearLayoutManager;
import ir.privolin.bamomarket.Classes.dismissDialog;
import ir.privolin.bamomarket.R;

import java.util.ArrayList;

public class fr_faq extends Fragment {

    private AlertDialog alertDialog;

    public static fr_faq newInstance(String data) {
        Bundle args = new Bundle();
        fr_faq fragment = new fr_faq();
        fragment.setArguments(args);
        args.putString("data", data);
        return fragment;
    }

    public void tabIsOpening() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view is final so that the callback can reach the recycler after onCreateView has
        // returned.
        final View view = inflater.inflate(R.layout.fr_backup_faq, container,false);
        APIs api = new APIs(getContext());
        // The request is made on every onCreateView, not once per fragment instance.
        api.faq(new APIs.OnResponseFaq() {
            @Override
            public void onResponse(ArrayList<ModFaq> response) {
                RecyclerView recyclerFaq = view.findViewById(R.id.recycler);
                // The layout manager and the adapter are set only inside the callback, so a
                // response that never arrives leaves the recycler with neither.
                recyclerFaq.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                AdRecycFaq adRecycFaq = new AdRecycFaq(getContext(), response);
                recyclerFaq.setAdapter(adRecycFaq);
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        new dismissDialog(alertDialog);
        super.onDestroy();
    }
}
