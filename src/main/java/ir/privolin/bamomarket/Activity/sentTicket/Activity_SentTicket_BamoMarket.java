/*
 * Shows the tickets the user has sent: onCreate binds the back button, builds an empty list shared
 * with the adapter, then setConnection asks the APIs class for the tickets. Its callback either
 * shows the no-data text or fills that same list and refreshes the adapter, so the list must stay
 * the instance the adapter holds.
 */
package ir.privolin.bamomarket.Activity.sentTicket;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModSentTicket;
import ir.privolin.bamomarket.R;

import java.util.ArrayList;

public class Activity_SentTicket_BamoMarket extends AppCompatActivity {
    private Context context = this;
    private AdRecyclerSentTicket adRecyclerSentTicket;
    private ArrayList<ModSentTicket> modSentTickets;
    private RecyclerView recycler;
    private TextView txtNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentticket_bamomarket);


        findViewById(R.id.imgBack).setOnClickListener(view -> finish());


        txtNoData = findViewById(R.id.txtNoData);

        recycler = findViewById(R.id.recyclerMyQ);

        // The adapter keeps this exact list, so later appends to it are what the RecyclerView
        // shows.
        modSentTickets = new ArrayList<>();
        adRecyclerSentTicket = new AdRecyclerSentTicket(context, modSentTickets);
        recycler.setAdapter(adRecyclerSentTicket);

        setConnection();
    }

    private void setConnection() {
        APIs apIs = new APIs(context);
        apIs.sentTicket(new APIs.OnResponseSentTicket() {
            @Override
            public void onResponse(ArrayList<ModSentTicket> modSentTickets_) {

                // An empty result hides the list and shows the no-data text instead.
                if (modSentTickets_.size() == 0) {
                    recycler.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.VISIBLE);
                } else {
                    recycler.setVisibility(View.VISIBLE);
                    txtNoData.setVisibility(View.GONE);

                    // Appends rather than replaces; setConnection runs once per onCreate here, so
                    // the list starts empty.
                    modSentTickets.addAll(modSentTickets_);

                    if (adRecyclerSentTicket != null)
                        adRecyclerSentTicket.notifyDataSetChanged();
                }
            }
        });
    }
}
