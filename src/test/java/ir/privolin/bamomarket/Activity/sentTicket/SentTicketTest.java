/*
 * Opens the customer's ticket list against the shop server that App.boot starts. The seeded
 * customer's single ticket shows its subject, Persian date, last question and answer. A customer
 * registered during the test instead sees the empty notice.
 */
package ir.privolin.bamomarket.Activity.sentTicket;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.R;

/** My tickets: the customer's tickets as the shop server stand-in lists them. */
@RunWith(RobolectricTestRunner.class)
public class SentTicketTest {
    @Test
    public void aTicketShowsItsSubjectPersianDateLastQuestionAndAnswer() {
        App.boot();
        App.login(RuntimeEnvironment.getApplication());
        View screen = App.start(Activity_SentTicket_BamoMarket.class).getWindow().getDecorView();
        // The list itself is the root for the lookups, so App.text returns the fields of its first
        // row.
        View row = screen.findViewById(R.id.recyclerMyQ);
        assertEquals(View.GONE, screen.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(Arrays.asList("پیگیری سفارش"), App.texts(row, R.id.txtTitle));
        // The date is shown in the Persian calendar after a fixed label.
        assertEquals("تاریخ: 1402/10/30", App.text(row, R.id.txtDate));
        assertEquals("سفارشم کی می‌رسد؟", App.text(row, R.id.txtQuestion));
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutAnswer).getVisibility());
        assertEquals("سفارش شما امروز ارسال می‌شود.", App.text(row, R.id.txtAnswer));
    }

    @Test
    public void aCustomerWithoutTicketsSeesTxtNoData() {
        App.boot();
        Context context = RuntimeEnvironment.getApplication();
        // A new mobile number is registered through the app's own calls, in order: send code,
        // check code, then final register.
        String mobile = "09120000099";
        String[] token = new String[1];
        // The token array is reused, so the wait after check code ends only once its callback
        // replaces the first token with a different one.
        new APIs(context).registerSendCode(mobile, t -> token[0] = t);
        App.waitFor(() -> token[0] != null);
        String sent = token[0];
        // lastCode reads the code the server sent to this number, which check code needs.
        new APIs(context).registerCheckCode(App.server().lastCode(mobile), sent, t -> token[0] = t);
        App.waitFor(() -> !token[0].equals(sent));
        boolean[] registered = new boolean[1];
        new APIs(context).registerFinalRegister(mobile, token[0], "سارا", "کریمی", t -> registered[0] = true);
        App.waitFor(() -> registered[0]);

        View screen = App.start(Activity_SentTicket_BamoMarket.class).getWindow().getDecorView();
        // With no tickets, the empty notice is visible and the list is gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerMyQ).getVisibility());
    }
}
