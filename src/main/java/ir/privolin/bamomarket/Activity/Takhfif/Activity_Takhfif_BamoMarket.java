/*
 * Discount list screen. It requests entries through listTakhfif and, when the callback arrives,
 * shows either a no-data message or a vertical list of the entries. The back image simply finishes
 * the activity.
 */
package ir.privolin.bamomarket.Activity.Takhfif;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModTakhfif;
import ir.privolin.bamomarket.Activity.Takhfif.Adapter.AdRecycTakhfif;
import ir.privolin.bamomarket.Classes.WrapContentLinearLayoutManager;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;

public class Activity_Takhfif_BamoMarket extends AppCompatActivity {
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takhfif_bamomarket);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The request is sent on every onCreate, so recreating the activity fetches the list
        // again. Views are looked up inside the callback, when the response arrives.
        new APIs(context).listTakhfif(new APIs.OnResponseTakhfif() {
            @Override
            public void onResponseTakhfif(ArrayList<ModTakhfif> list) {
                RecyclerView recyclerTakhfif = findViewById(R.id.recyclerTakhfif);
                // An empty list shows txtNoData and hides the recycler; a non-empty one does the
                // reverse. Both branches set both views explicitly.
                if (list.size() == 0) {
                    findViewById(R.id.txtNoData).setVisibility(View.VISIBLE);
                    recyclerTakhfif.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.txtNoData).setVisibility(View.GONE);
                    recyclerTakhfif.setVisibility(View.VISIBLE);
                    // Vertical, not reversed: entries appear top to bottom in list order.
                    recyclerTakhfif.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    // The click callback is empty; copying a code is handled inside each row by
                    // the adapter's own listener.
                    AdRecycTakhfif adapter = new AdRecycTakhfif(context, list, new onClickInterface() {
                        @Override
                        public void setClick(int pos, String flag) {

                        }
                    });
                    recyclerTakhfif.setAdapter(adapter);
                }
            }
        });
    }
}
