/*
 * Opens the wallet for the logged-in customer and checks the balance and the one seeded
 * transaction row. It then adds a typed amount and checks the new balance, the new row and the
 * cleared input.
 */
package ir.privolin.bamomarket.Activity.Wallet;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.R;

/** The wallet shows the server's balance and transactions, and adds what the user types. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Test
    public void anAddedAmountRaisesTheBalance() {
        App.boot();
        App.login(RuntimeEnvironment.getApplication());
        Activity_Wallet_BamoMarket wallet = App.start(Activity_Wallet_BamoMarket.class);
        ViewGroup rows = wallet.findViewById(R.id.layoutTransactions);
        // Transaction rows are filled in from a server answer, so the test waits until the row is
        // there before reading it.
        App.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("200,000 ریال", App.text(wallet.getWindow().getDecorView(), R.id.txtTotalWallet));
        // Amounts are grouped by thousands and followed by the rial unit, matching the balance
        // above.
        assertEquals("200,000 ریال", App.text(rows.getChildAt(0), R.id.txtPrice));
        // 2024-01-15T10:00 is Monday 25 Dey 1402
        assertEquals("دوشنبه 25 دی", App.text(rows.getChildAt(0), R.id.txtDate));
        assertEquals("ساعت: 10:00", App.text(rows.getChildAt(0), R.id.txtTime));

        ((EditText) wallet.findViewById(R.id.edtPrice)).setText("50000");
        // Adding 50000 raises 200,000 to 250,000 and appends the new row after the old one. The
        // input field ends up empty.
        App.click(wallet, R.id.btnAddWallet);
        App.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("250,000 ریال", App.text(wallet.getWindow().getDecorView(), R.id.txtTotalWallet));
        assertEquals("50,000 ریال", App.text(rows.getChildAt(1), R.id.txtPrice));
        assertEquals("", App.text(wallet.getWindow().getDecorView(), R.id.edtPrice));
    }
}
