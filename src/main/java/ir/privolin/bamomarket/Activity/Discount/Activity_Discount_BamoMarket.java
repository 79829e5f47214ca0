/*
 * Shows discounted products. On create it sets the back button to close the screen, then asks the
 * API for one page of discounted products. When the reply arrives, it builds a vertical list
 * adapter over the returned items and attaches it, with its layout manager, to the recycler.
 */
package ir.privolin.bamomarket.Activity.Discount;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModProduct;
import ir.privolin.bamomarket.Activity.Main.Adapter.AdRecyclerItemsVertic;
import ir.privolin.bamomarket.Classes.WrapContentLinearLayoutManager;
import ir.privolin.bamomarket.R;

import java.util.ArrayList;

public class Activity_Discount_BamoMarket extends AppCompatActivity {
    Context context = this;
    /**
     * Page index sent with the single discount request; nothing here changes it, so the request
     * always asks for page 0.
     */
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_bamomarket);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        new APIs(context).discount(page, new APIs.OnResponsePage() {
            @Override
            public void onResponse(ArrayList<ModProduct> lists, int newPage) {

                // The adapter and layout manager are created only inside the reply, so the
                // recycler shows nothing until the request returns.
                AdRecyclerItemsVertic adRecyclerItemsVertic = new AdRecyclerItemsVertic(context, lists, null);

                RecyclerView recyclerDiscount = findViewById(R.id.recyclerDiscount);
                recyclerDiscount.setLayoutManager(new WrapContentLinearLayoutManager(context,
                        RecyclerView.VERTICAL, false));
                recyclerDiscount.setAdapter(adRecyclerItemsVertic);

            }

        });
    }
}
