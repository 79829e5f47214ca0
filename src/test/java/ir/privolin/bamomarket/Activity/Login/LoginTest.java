/*
 * Drives the login screen with Robolectric against the test server that App provides. Each test
 * boots App, starts the login activity and types into views on pager pages found by their fragment
 * tags. It then clicks and waits with App.settle or App.waitFor before checking the page index,
 * toasts, the server's request count and sharedPref. Codes are read back from the server with
 * lastCode for the number used, so no test depends on a fixed code.
 */
package ir.privolin.bamomarket.Activity.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.Classes.CalendarTool;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.Activity.ProfileEdit.Activity_ProfileEdit_BamoMarket;

/** Login and registration through the login screen's pages, with the codes the shop server sent. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The view of the login screen's page: 0 login, 1 phone number, 2 code, 3 final registration. */
    private static View page(Activity_Login_BamoMarket login, int index) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:" + pager view id + ":" +
        // position, so this rebuilds the tag to reach the page. A page the pager has not created
        // yet gives null, and getView then throws.
        return login.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_viewPager + ":" + index).getView();
    }

    /**
     * The cast assumes the id names an EditText on that page; the code box otp_view is typed
     * through here as well.
     */
    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static void tap(View page, int id) {
        // Every tap settles afterwards, so the caller's checks read the screen after the click's
        // effects rather than during them.
        page.findViewById(id).performClick();
        App.settle();
    }

    private static int currentPage(Activity_Login_BamoMarket login) {
        // Reads the activity's own pager, whose item index is the 0 to 3 numbering that page()
        // uses.
        return ((ViewPager) login.findViewById(R.id.vp_viewPager)).getCurrentItem();
    }

    @Test
    public void theSentCodeLogsTheCustomerIn() {
        // A number the server already knows skips page 1 and lands on the code page, index 2.
        App.boot();
        Activity_Login_BamoMarket login = App.start(Activity_Login_BamoMarket.class);
        type(page(login, 0), R.id.edtPhoneNum, "09120000001");
        tap(page(login, 0), R.id.btnLogin);
        App.waitFor(() -> currentPage(login) == 2);

        // A countdown text starting with "00:" shows the resend timer is under a minute when the
        // code page opens.
        assertTrue(App.text(page(login, 2), R.id.txtCounter).startsWith("00:"));
        // Counted before the check so the wait below can expect exactly two more requests.
        long requests = App.server().requestCount();
        type(page(login, 2), R.id.otp_view, App.server().lastCode("09120000001"));
        tap(page(login, 2), R.id.btnCheckCode);
        // A successful check finishes the activity, and that is what the wait keys on.
        App.waitFor(() -> login.isFinishing());
        // the code check and the device profile of updateCustomer
        App.waitFor(() -> App.server().requestCount() == requests + 2);

        // The welcome toast carries the name and family the server returned for this number.
        assertEquals("خوش آمدید مریم احمدی", ShadowToast.getTextOfLatestToast());
        assertTrue(new sharedPref(login).isLogin());
        assertEquals("09120000001", new sharedPref(login).getMobile());
    }

    @Test
    public void registrationAsksNameAndFamilyAndLogsTheNewCustomerIn() {
        App.boot();
        Activity_Login_BamoMarket login = App.start(Activity_Login_BamoMarket.class);
        // The register link moves the pager to page 1 at once, so no wait comes before the assert.
        tap(page(login, 0), R.id.txtRegister);
        assertEquals(1, currentPage(login));
        type(page(login, 1), R.id.edtPhoneNumLogin, "09123456789");
        tap(page(login, 1), R.id.btnGetCode);
        App.waitFor(() -> currentPage(login) == 2);

        // The title bar lives in the activity window outside the pages, so it is read from the
        // decor view; on this path it shows the register title.
        assertEquals(login.getString(R.string.register), App.text(login.getWindow().getDecorView(), R.id.titleTop));
        type(page(login, 2), R.id.otp_view, App.server().lastCode("09123456789"));
        tap(page(login, 2), R.id.btnCheckCode);
        // For a new number a valid code leads to page 3 instead of finishing the activity.
        App.waitFor(() -> currentPage(login) == 3);

        // Page 3 comes filled with the number entered on page 1.
        assertEquals("09123456789", App.text(page(login, 3), R.id.edtPhoneNum));
        type(page(login, 3), R.id.edtName, "سارا");
        type(page(login, 3), R.id.edtFamily, "رضایی");
        tap(page(login, 3), R.id.btnRegister);
        App.waitFor(() -> login.isFinishing());

        assertEquals("خوش آمدید سارا رضایی", ShadowToast.getTextOfLatestToast());
        assertTrue(new sharedPref(login).isLogin());
        // a new customer has no birth date: profile edit hints today's Persian date
        Activity_ProfileEdit_BamoMarket edit = App.start(Activity_ProfileEdit_BamoMarket.class);
        assertEquals("سارا رضایی", App.text(edit.getWindow().getDecorView(), R.id.edtNameFamily));
        // Today's Persian date is computed at assert time, so the hint matches only when both are
        // read on the same day.
        assertEquals(new CalendarTool().getIranianDate2(),
                ((android.widget.TextView) edit.findViewById(R.id.txtBirthDate)).getHint().toString());
    }

    @Test
    public void shortNumbersWrongCodesAndEarlyResendsAreRefused() {
        App.boot();
        Activity_Login_BamoMarket register = App.start(Activity_Login_BamoMarket.class);
        tap(page(register, 0), R.id.txtRegister);
        type(page(register, 1), R.id.edtPhoneNumLogin, "0912345678");
        tap(page(register, 1), R.id.btnGetCode);
        // A ten-digit number is refused on the phone: the wrongPhonenum toast shows, no request is
        // sent and the pager stays on page 1.
        assertEquals(register.getString(R.string.wrongPhonenum), ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.server().requestCount());
        assertEquals(1, currentPage(register));

        // A fresh login activity is started for the second case; the refused registration above is
        // left as it is.
        Activity_Login_BamoMarket login = App.start(Activity_Login_BamoMarket.class);
        type(page(login, 0), R.id.edtPhoneNum, "09120000001");
        tap(page(login, 0), R.id.btnLogin);
        App.waitFor(() -> currentPage(login) == 2);
        String code = App.server().lastCode("09120000001");
        // Chooses a six-digit code that surely differs from the one sent, so the check fails
        // whatever the server issued.
        type(page(login, 2), R.id.otp_view, code.equals("000000") ? "111111" : "000000");
        tap(page(login, 2), R.id.btnCheckCode);
        App.waitFor(() -> "کد ارسال شده نامعتبر است".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new sharedPref(login).isLogin());

        // resend waits for the 60 s timer
        long requests = App.server().requestCount();
        tap(page(login, 2), R.id.txtResend);
        // A resend inside the timer sends nothing to the server.
        assertEquals(requests, App.server().requestCount());
        // Advances 61000 ms, one second past the 60 s timer, so the next resend is allowed.
        App.later(61000);
        tap(page(login, 2), R.id.txtResend);
        // Waiting for the stored code to change shows that the resend issued a new code.
        App.waitFor(() -> !code.equals(App.server().lastCode("09120000001")));
        type(page(login, 2), R.id.otp_view, App.server().lastCode("09120000001"));
        tap(page(login, 2), R.id.btnCheckCode);
        App.waitFor(() -> login.isFinishing());
        assertTrue(new sharedPref(login).isLogin());
    }
}
