/*
 * Shows the wallet total and its transaction rows from the server, and sends top-ups. onCreate
 * looks up the views into fields, wires the back and add buttons, then calls setConnection for the
 * first load. The add callback calls setConnection again, and every load rebuilds the total and
 * all rows from the ModWallet it receives, so nothing is kept between loads. The view fields must
 * be set before setConnection runs, because its callback writes to them.
 */
package ir.privolin.bamomarket.Activity.Wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModWallet;
import ir.privolin.bamomarket.APIs.Model.ModWalletDetails;
import ir.privolin.bamomarket.Classes.AddKamaForThousand;
import ir.privolin.bamomarket.Classes.dateSpliter;
import ir.privolin.bamomarket.R;

/**
 * Shows the wallet balance and its transactions, and adds the amount the user types. After an
 * add the wallet is fetched again, so the balance shown is the server's.
 */
public class Activity_Wallet_BamoMarket extends AppCompatActivity {
    /**
     * Kept as a field so the anonymous callbacks below can pass the activity to APIs and
     * LayoutInflater.
     */
    private Context context = this;
    private TextView txtTotalWallet, txtNoData;
    private LinearLayout layoutTransactions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_bamomarket);

        findViewById(R.id.imgBack).setOnClickListener(view -> finish());

        txtTotalWallet = findViewById(R.id.txtTotalWallet);
        txtNoData = findViewById(R.id.txtNoData);
        layoutTransactions = findViewById(R.id.layoutTransactions);
        EditText edtPrice = findViewById(R.id.edtPrice);

        findViewById(R.id.btnAddWallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is sent as the amount; the callback clears the field and
                // reloads whether status is true or false.
                new APIs(context).addWallet(edtPrice.getText().toString().trim(), new APIs.OnResponse() {
                    @Override
                    public void onResponse(boolean status) {
                        edtPrice.setText("");
                        setConnection();
                    }
                });
            }
        });

        setConnection();
    }

    private void setConnection() {
        // viewWallet is a GET, so its amount is never sent.
        new APIs(context).viewWallet("", new APIs.OnResponseViewWallet() {
            @Override
            public void onResponse(ModWallet modWallet) {
                txtTotalWallet.setText(new AddKamaForThousand().addKamaForThousand(modWallet.totalWallet) + getString(R.string.royal));

                // date and time both hold the raw transactionDate.
                layoutTransactions.removeAllViews();
                // The rows were cleared just above, so a reload after an add replaces the list
                // instead of appending a second copy.
                for (ModWalletDetails detail : modWallet.modWalletDetails) {
                    // Inflated against the container for its layout params but not attached, since
                    // addView attaches it below.
                    View row = LayoutInflater.from(context).inflate(R.layout.item_wallet, layoutTransactions, false);
                    ((TextView) row.findViewById(R.id.txtPrice)).setText(new AddKamaForThousand().addKamaForThousand(detail.price) + getString(R.string.royal));
                    ((TextView) row.findViewById(R.id.txtDate)).setText(new dateSpliter(detail.date).date());
                    ((TextView) row.findViewById(R.id.txtTime)).setText(new dateSpliter(detail.time).time());
                    layoutTransactions.addView(row);
                }
                // The empty message shows only when the server sent no transactions; otherwise it
                // is removed from the layout.
                txtNoData.setVisibility(modWallet.modWalletDetails.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
