/*
 * Drives the main screen's basket tab through checkout under Robolectric. Each test logs in and
 * fills the basket, either through the API in basketTab or from the home tab's best-seller list.
 * It then taps btnBuy twice: the first tap turns the basket tab's inner pager to the checkout
 * page, and the second places the order or refuses it. The helpers tab, badge and page find
 * fragments by the tags FragmentPagerAdapter gives them, and page reaches the checkout page
 * through the basket fragment's child fragment manager. Prices, delivery days and addresses
 * expected here are the ones the test server answers with, and rules-dialog and address settings
 * are put into sharedPref before the screen starts.
 */
package ir.privolin.bamomarket.Activity.Main.Fragments.SubFragment.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModTakhfif;
import ir.privolin.bamomarket.APIs.Model.ModTrack;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.Activity.Address.Activity_Address_BamoMarket;
import ir.privolin.bamomarket.Activity.Main.Activity_Main_BamoMarket;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;

/** Jobs 2 and 3: the checkout page behind the basket tab's first Buy, and the order the second Buy places. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CheckoutTest {

    @Test
    public void checkoutPageTakesPaymentDiscountReceiverDeliveryTimeAndAddress() {
        // Products 102 and 101 make up the payable 361,500 that the discount step below works
        // from.
        Activity_Main_BamoMarket main = basketTab("102", "101");
        App.click(main, R.id.btnBuy);
        // The first Buy only turns the inner pager to page 1, the checkout page. With no saved
        // address, that page shows a prompt in place of an address.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_viewPagerBadge)).getCurrentItem());
        assertEquals("آدرسی ثبت نشده است، یک آدرس اضافه کنید", App.text(page(main), R.id.txtAddress));

        // "change" opens the address screen; the choice made there shows on return
        page(main).findViewById(R.id.txtChangeAddress).performClick();
        // The intent that "change" started is run in a real address activity so the pick there is
        // exercised. Its result is then handed back to main with receiveResult, because
        // Robolectric does not deliver a finished activity's result on its own.
        Intent change = shadowOf(main).getNextStartedActivity();
        Activity addresses = App.start(Activity_Address_BamoMarket.class, change);
        ((RecyclerView) addresses.findViewById(R.id.recyclerAddress)).getChildAt(0).findViewById(R.id.radioButton).performClick();
        App.click(addresses, R.id.btnSelect);
        assertTrue(addresses.isFinishing());
        shadowOf(main).receiveResult(change, Activity.RESULT_OK, null);
        App.settle();
        // The shown address is the saved title and the street line, joined by a newline.
        assertEquals("خانه\nخیابان بهار، کوچه نسترن، پلاک ۱۲", App.text(page(main), R.id.txtAddress));
        App.click(main, R.id.btnBuy);

        page(main).findViewById(R.id.layoutPayWallet).performClick();
        // Picking wallet payment reveals the row with the wallet balance.
        assertEquals(View.VISIBLE, page(main).findViewById(R.id.layoutShowWalletMoney).getVisibility());

        // discount code: a wrong one pasted is refused, WELCOME10 takes 10% of the payable 361,500
        page(main).findViewById(R.id.checkTakhfif).performClick();
        assertEquals(View.VISIBLE, page(main).findViewById(R.id.layoutTakhfif).getVisibility());
        // paste puts the text on the clipboard and taps the paste icon. The box must then hold the
        // text exactly.
        paste(main, "NOPE1");
        assertEquals("NOPE1", App.text(page(main), R.id.edtTakhfif));
        page(main).findViewById(R.id.txtSaveDiscount).performClick();
        App.settle();
        // A refused code only raises a toast; the save link keeps its label, which the next assert
        // contrasts.
        assertEquals("کد تخفیف نامعتبر است", ShadowToast.getTextOfLatestToast());
        paste(main, "WELCOME10");
        page(main).findViewById(R.id.txtSaveDiscount).performClick();
        App.settle();
        // Once a code is accepted, the save link's label switches to the remove label.
        assertEquals("حذف", App.text(page(main), R.id.txtSaveDiscount));
        // 10% of 361,500 is 36,150, and 361,500 − 36,150 = 325,350. The totals sit on the basket
        // tab's own view, not on the checkout page.
        assertEquals("مبلغ قابل پرداخت: 325,350", App.text(tab(main), R.id.txtTotalPrice));
        // 54,650 is the code's 36,150 plus the 18,500 already taken off the items before the code.
        assertEquals("مجموع تخفیف: 54,650", App.text(tab(main), R.id.txtTotalDiscount));

        page(main).findViewById(R.id.layoutWhoOther).performClick();
        assertEquals(View.VISIBLE, page(main).findViewById(R.id.layoutWhoOtherEdt).getVisibility());
        page(main).findViewById(R.id.layoutDeliShop).performClick();

        // days from the server after the prompt; Friday has no times
        Spinner days = page(main).findViewById(R.id.spinnerDate);
        // Index 0 is the prompt and 1 to 4 are the server's days, so index 4 below is the Friday.
        assertEquals(5, days.getAdapter().getCount());
        days.setSelection(4);
        App.settle();
        assertEquals("متاسفانه روز جمعه ارسال نداریم", ShadowToast.getTextOfLatestToast());
        // A day without delivery times hides the time spinner altogether.
        assertEquals(View.GONE, page(main).findViewById(R.id.spinnerTime).getVisibility());
        days.setSelection(1);
        App.settle();
        Spinner times = page(main).findViewById(R.id.spinnerTime);
        assertEquals(View.VISIBLE, times.getVisibility());
        assertEquals("از ساعت ۱۲ تا ساعت ۱۵", times.getAdapter().getItem(1));
        ((CheckBox) page(main).findViewById(R.id.checkExpress)).setChecked(true);
        // Express delivery hides the whole time row. The box is unticked again so the receiver
        // check below runs on a normal delivery.
        assertEquals(View.GONE, page(main).findViewById(R.id.layoutTime).getVisibility());
        ((CheckBox) page(main).findViewById(R.id.checkExpress)).setChecked(false);

        // another receiver needs an 11-digit mobile
        new sharedPref(main).setShowLaw(false);
        ((EditText) page(main).findViewById(R.id.edtDeliverToOther)).setText("علی رضایی");
        ((EditText) page(main).findViewById(R.id.edtPhoneNum)).setText("0912123");
        // With the rules dialog turned off just above, this Buy checks the other receiver at once:
        // 0912123 has 7 digits, not 11, so it is refused.
        App.click(main, R.id.btnBuy);
        assertEquals("شماره موبایل وارد شده صحیح نمی باشد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondBuyShowsTheRulesThenOrdersEmptiesTheBasketAndClearsTheHomeCounters() {
        App.boot();
        App.login(RuntimeEnvironment.getApplication());
        // A saved address lets checkout go ahead without the address screen.
        new sharedPref(RuntimeEnvironment.getApplication()).setAddress("1", "خانه", "خیابان بهار");
        Activity_Main_BamoMarket main = App.start(Activity_Main_BamoMarket.class);
        // the best seller (red apples, 450,000) is put in the basket from the home tab
        View apples = ((RecyclerView) main.findViewById(R.id.recyclerBestSell)).getChildAt(0);
        apples.findViewById(R.id.txtAdd).performClick();
        App.settle();
        // The same row view is checked again after ordering, to see the home tab's added state
        // cleared.
        assertEquals(View.VISIBLE, apples.findViewById(R.id.layoutItemAdded).getVisibility());

        openBasketTab(main);
        App.click(main, R.id.btnBuy);
        ((Spinner) page(main).findViewById(R.id.spinnerDate)).setSelection(2);
        // The day pick must settle before the time is chosen, because the time spinner is filled
        // for the day picked.
        App.settle();
        ((Spinner) page(main).findViewById(R.id.spinnerTime)).setSelection(1);
        page(main).findViewById(R.id.layoutDeliHome).performClick();
        App.click(main, R.id.btnBuy);

        // Since showLaw is left at its default here, the second Buy shows the rules dialog, and
        // the order goes out only when its button is pressed.
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(App.text(rules.getWindow().getDecorView(), R.id.txtTitle).startsWith("۱. قیمت‌ها به ریال است."));
        rules.findViewById(R.id.btn).performClick();
        App.settle();
        assertEquals("سفارش شما ثبت شد", ShadowToast.getTextOfLatestToast());
        // After ordering, the basket title counts 0, the empty-basket text shows, the home row
        // loses its added state, and the main pager returns to the home tab.
        assertEquals("سبد خرید(0)", App.text(tab(main), R.id.titleTop));
        assertEquals(View.VISIBLE, tab(main).findViewById(R.id.txtNoDataBadge).getVisibility());
        assertEquals(View.GONE, apples.findViewById(R.id.layoutItemAdded).getVisibility());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_viewPager)).getCurrentItem());

        // The one-slot array lets the callback store its answer; waitFor polls until the slot is
        // filled.
        ModTrack[] order = new ModTrack[1];
        new APIs(main).orderTracking(t -> order[0] = t);
        App.waitFor(() -> order[0] != null);
        // The order the server recorded keeps home delivery's send method and the apples added
        // from the home tab.
        assertEquals("1", order[0].sendMethod);
        assertEquals("0", order[0].orderType);
        assertEquals("سیب قرمز", order[0].modTrackOrderItems.get(0).title);
    }

    @Test
    public void aPayableTotalOfOneAndAHalfMillionGoesOnToTheLuckyWheel() {
        new sharedPref(RuntimeEnvironment.getApplication()).setShowLaw(false);
        new sharedPref(RuntimeEnvironment.getApplication()).setAddress("1", "خانه", "خیابان بهار");
        Activity_Main_BamoMarket main = basketTab("403", "102");
        App.click(main, R.id.btnBuy);
        // Express is ticked in place of a day and a time. Since the rules dialog is off, the next
        // Buy orders at once.
        page(main).findViewById(R.id.checkExpress).performClick();
        App.click(main, R.id.btnBuy);
        assertEquals("سفارش شما ثبت شد", ShadowToast.getTextOfLatestToast());
        // Unlike the smaller order above, which lands back on tab 0, this total moves the main
        // pager to page 3.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_viewPager)).getCurrentItem());
    }

    @Test
    public void aDiscountUntickedBeforeOrderingIsNotSpent() {
        new sharedPref(RuntimeEnvironment.getApplication()).setShowLaw(false);
        new sharedPref(RuntimeEnvironment.getApplication()).setAddress("1", "خانه", "خیابان بهار");
        Activity_Main_BamoMarket main = basketTab("102", "101");
        App.click(main, R.id.btnBuy);
        page(main).findViewById(R.id.checkTakhfif).performClick();
        paste(main, "WELCOME10");
        page(main).findViewById(R.id.txtSaveDiscount).performClick();
        App.settle();
        assertEquals("حذف", App.text(page(main), R.id.txtSaveDiscount));
        // Unticking the box after the code was accepted leaves the remove label in place, but the
        // order below must not use the code.
        page(main).findViewById(R.id.checkTakhfif).performClick();
        page(main).findViewById(R.id.checkExpress).performClick();
        App.click(main, R.id.btnBuy);
        assertEquals("سفارش شما ثبت شد", ShadowToast.getTextOfLatestToast());
        // the code is still unused, so the server accepts it again
        ModTakhfif[] code = new ModTakhfif[1];
        new APIs(main).checkDiscountCode("WELCOME10", t -> code[0] = t);
        App.settle();
        assertNotNull(code[0]);
    }

    /** The main screen on its basket tab, logged in with these products in the basket. */
    private static Activity_Main_BamoMarket basketTab(String... products) {
        // The basket is filled through the API before the activity starts, so the basket tab loads
        // with these items.
        App.boot();
        Context app = RuntimeEnvironment.getApplication();
        App.login(app);
        for (String id : products) {
            boolean[] done = new boolean[1];
            // Each add is awaited before the next, so the items go in one at a time and in the
            // order given.
            new APIs(app).addToBadge(id, 1, (basket, s) -> done[0] = true);
            App.waitFor(() -> done[0]);
        }
        Activity_Main_BamoMarket main = App.start(Activity_Main_BamoMarket.class);
        openBasketTab(main);
        return main;
    }

    private static void openBasketTab(Activity_Main_BamoMarket main) {
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tl_tabLayout)).getTabAt(2).select();
        // Tab 2 is the basket tab.
        App.settle();
    }

    /** The basket tab's view (fr_Badge). */
    private static View tab(Activity_Main_BamoMarket main) {
        return badge(main).getView();
    }

    private static Fragment badge(Activity_Main_BamoMarket main) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", and the
        // basket is position 2. The lookup gives null until that page has been created.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_viewPager + ":2");
    }

    /** The checkout page (fr_Badge_final) inside the basket tab. */
    private static View page(Activity_Main_BamoMarket main) {
        // The checkout page is position 1 of the nested pager, so it is looked up in the basket
        // fragment's child fragment manager. It is not in the activity's own fragment manager.
        return badge(main).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_viewPagerBadge + ":1").getView();
    }

    private static void paste(Activity activity, String text) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("code", text));
        // The activity is cast to the main screen, so paste works only there.
        page((Activity_Main_BamoMarket) activity).findViewById(R.id.imgPaste).performClick();
    }
}
