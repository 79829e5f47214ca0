/*
 * Drives the support activity of a logged-in customer through its view pager. open() boots and
 * logs in before starting the activity. Each test clicks a menu entry, checks which pager position
 * is shown, and works on that position's fragment view, found by page(). send() fills a page's
 * description box, presses its submit button and settles, so the toast and the server's request
 * count can be checked right after. The positions seen here are 0 for the menu, 1 for wrong items,
 * 2 for courier reports, 3 for the FAQ and 4 for the comment form.
 */
package ir.privolin.bamomarket.Activity.BackUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModComments;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.Activity.BackUp.Fragment.fr_back;
import ir.privolin.bamomarket.Activity.BackUp.Fragment.fr_comment;
import ir.privolin.bamomarket.Activity.BackUp.Fragment.fr_faq;
import ir.privolin.bamomarket.Activity.BackUp.Fragment.fr_main;
import ir.privolin.bamomarket.Activity.BackUp.Fragment.fr_report;
import ir.privolin.bamomarket.Activity.sentTicket.Activity_SentTicket_BamoMarket;
import ir.privolin.bamomarket.R;

/** The support screen of a logged-in customer, page by page, against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackUpTest {
    /**
     * Set by open(); every test calls open() first, so the helpers below read this field only
     * after that call.
     */
    private Activity_BackUp_BamoMarket support;

    /**
     * The order matters: boot and login run before the activity is started, so the activity starts
     * after the login call has been made.
     */
    private void open() {
        App.boot();
        App.login(RuntimeEnvironment.getApplication());
        support = App.start(Activity_BackUp_BamoMarket.class);
    }

    /**
     * Finds a page by fragment class rather than by pager position, because the fragment manager's
     * list carries no position. When no attached fragment matches, the test fails with the class's
     * simple name, e.g. "no page fr_faq".
     */
    private View page(Class<? extends Fragment> kind) {
        for (Fragment f : support.getSupportFragmentManager().getFragments()) if (kind.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + kind.getSimpleName());
    }

    /**
     * Reads the pager's current position, which the tests compare with the menu entry just
     * clicked.
     */
    private int shown() {
        return ((ViewPager) support.findViewById(R.id.vp_viewPager)).getCurrentItem();
    }

    private void send(View page, String text) {
        ((EditText) page.findViewById(R.id.edtDescription)).setText(text);
        // The back, report and comment pages all use this button id, so one helper serves all
        // three. Settling after the click lets the request finish before the toast or request
        // count is read.
        page.findViewById(R.id.btnSetLocation).performClick();
        App.settle();
    }

    @Test
    public void contactUsTogglesThePhoneNumbersOpenAndShut() {
        open();
        View main = page(fr_main.class);
        View numbers = main.findViewById(R.id.txtPhoneNums);
        // The number list starts hidden and each click on the heading flips it, so two clicks
        // bring it back to GONE.
        assertEquals(View.GONE, numbers.getVisibility());
        main.findViewById(R.id.txtPhoneNum).performClick();
        assertEquals(View.VISIBLE, numbers.getVisibility());
        assertTrue(App.text(main, R.id.txtPhoneNums), App.text(main, R.id.txtPhoneNums).contains("تلفن پشتیبانی: ۰۲۱-۰۰۰۰۰۰۰۰"));
        main.findViewById(R.id.txtPhoneNum).performClick();
        assertEquals(View.GONE, numbers.getVisibility());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void wrongItemsAndCourierReportsBecomeTicketsWithTheirText() {
        open();
        App.click(support, R.id.layoutBack);
        assertEquals(1, shown());
        send(page(fr_back.class), "شیر به جای ماست رسید");
        assertEquals("اطلاعات شما با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());
        // Returns to the menu first, because the report entry is clicked from position 0.
        App.click(support, R.id.imgBack);
        App.click(support, R.id.layoutReport);
        assertEquals(2, shown());
        send(page(fr_report.class), "پیک دیر رسید");
        assertEquals("درخواست شما با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());

        // The sent-ticket screen lists the account's tickets. The first row was not created by
        // this test, and the two sent above follow it in the order they were sent.
        View tickets = App.start(Activity_SentTicket_BamoMarket.class).findViewById(R.id.recyclerMyQ);
        assertEquals(Arrays.asList("پیگیری سفارش", "کالای اشتباه ارسال شده", "گزارش تخلف پیک"), App.texts(tickets, R.id.txtTitle));
        assertEquals(Arrays.asList("سفارشم کی می‌رسد؟", "شیر به جای ماست رسید", "پیک دیر رسید"), App.texts(tickets, R.id.txtQuestion));
    }

    @Test
    public void faqAnswersOpenUnderTheirQuestions() {
        open();
        App.click(support, R.id.txtFaq);
        assertEquals(3, shown());
        assertEquals("سوالات متداول", App.text(support.getWindow().getDecorView(), R.id.titleTop));
        RecyclerView faq = page(fr_faq.class).findViewById(R.id.recycler);
        assertEquals(Arrays.asList("سفارش و ارسال", "پرداخت و کد تخفیف"), App.texts(faq, R.id.txtTitleAll));
        View row = (View) faq.findViewById(R.id.txtTitle).getParent();
        View answer = row.findViewById(R.id.txtBody);
        assertEquals("سفارش من چه زمانی می‌رسد؟", App.text(row, R.id.txtTitle));
        assertEquals(View.GONE, answer.getVisibility());
        row.findViewById(R.id.txtTitle).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("در روز و بازه زمانی که هنگام ثبت سفارش انتخاب کرده‌اید.", App.text(row, R.id.txtBody));
        row.findViewById(R.id.txtTitle).performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void aCommentToTheShopIsSentAndABlankOneIsRefused() {
        open();
        App.click(support, R.id.layoutCommentBamo);
        assertEquals(4, shown());
        View comment = page(fr_comment.class);
        // The count is taken before the blank send, so the check below proves a whitespace-only
        // text is refused before any request reaches the server.
        long requests = App.server().requestCount();
        send(comment, "   ");
        assertEquals(support.getString(R.string.cantBeBlank), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, App.server().requestCount());

        send(comment, "بسته‌بندی عالی بود");
        assertEquals("نظر شما با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());
        List<String> comments = new ArrayList<>();
        // Reads the shop comments back through the app's own API. The callback fills the list,
        // waitFor blocks until it is non-empty, and the assertion expects the comment just sent at
        // index 0.
        new APIs(support).commentsShop(list -> {
            for (ModComments c : list) comments.add(c.description);
        });
        App.waitFor(() -> !comments.isEmpty());
        assertEquals("بسته‌بندی عالی بود", comments.get(0));
    }

    @Test
    public void backReturnsToTheMenuThenCloses() {
        open();
        App.click(support, R.id.txtFaq);
        // Back from a page returns to position 0 and restores the menu's title. Only a back press
        // while on the menu finishes the activity.
        App.click(support, R.id.imgBack);
        assertEquals(0, shown());
        assertEquals(support.getString(R.string.backup), App.text(support.getWindow().getDecorView(), R.id.titleTop));
        assertFalse(support.isFinishing());
        App.click(support, R.id.imgBack);
        assertTrue(support.isFinishing());
    }
}
