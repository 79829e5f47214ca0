/*
 * Shows the shop's comments. onCreate asks APIs.commentsShop for the list, and its callback either
 * shows the no-data text or fills the RecyclerView with an AdRecycComments adapter built over that
 * list. The back image only closes the screen.
 */
package ir.privolin.bamomarket.Activity.CommentShop;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModComments;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;

public class Activity_CommentsShop_BamoMarket extends AppCompatActivity {

    /**
     * This is captured when the field is initialised and refers to this activity instance. It is
     * the context handed to APIs and to the adapter.
     */
    Context context = Activity_CommentsShop_BamoMarket.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentsshop_bamomarket);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both views are looked up before the request so the callback can switch between them.
        // After a response exactly one of them is visible.
        RecyclerView recyclerView = findViewById(R.id.recyclerComments);
        TextView txtNoData = findViewById(R.id.txtNoData);

        new APIs(context)
                .commentsShop(new APIs.OnResponseComments() {
                    @Override
                    public void onResponse(ArrayList<ModComments> arrayList) {

                        // An empty list hides the RecyclerView and shows txtNoData. Any other size
                        // does the reverse and binds a new adapter over the received list.
                        if (arrayList.size() == 0) {
                            txtNoData.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            txtNoData.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            // The adapter keeps a reference to arrayList itself, so its rows index
                            // straight into the list the callback received.
                            AdRecycComments recyclerComments = new AdRecycComments(context, arrayList, new onClickInterface() {
                                @Override
                                public void setClick(int position, String type) {

                                }
                            });
                            recyclerView.setAdapter(recyclerComments);
                        }

                    }
                });
    }
}
