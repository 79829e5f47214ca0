/*
 * Robolectric tests of the address screen, logged in and with location permission, against the
 * server reached through APIs, which starts with one address. The list checks the row whose id is
 * stored in sharedPref and stores a new choice when another row is tapped. The pager moves from
 * the list (page 0) to the map (page 1) to the form (page 2) as a point is tapped and confirmed,
 * and returns to the list after a save. Saving validates the form, then creates or updates on the
 * server. Deleting removes the address and clears the stored choice, even if the screen is already
 * gone.
 */
package ir.privolin.bamomarket.Activity.Address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.config.Configuration;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModAddress;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;

/** Job 5: the address screen: list and choice, a point on the map, the form, editing and deleting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AddressTest {
    private Application app;

    /**
     * Runs before each test, so every test starts from App.boot with a logged-in user and the
     * fine-location permission granted.
     */
    @Before
    public void loggedInWithTheLocationPermission() {
        App.boot();
        app = RuntimeEnvironment.getApplication();
        App.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // map tiles would come from the internet: any download goes to a closed local port instead
        Configuration.getInstance().setHttpProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
    }

    @Test
    public void listChecksTheStoredChoiceAndChoosingAnotherStoresItAndSelectReturns() {
        boolean[] done = new boolean[1];
        // Adds a second address on the server and waits for the answer, so the list loads two
        // rows.
        new APIs(app).createAddress("محل کار", "میدان امام", "1111122222", "5", "34.1", "49.7", b -> done[0] = true);
        App.waitFor(() -> done[0]);
        // Stores id 1 as the chosen address, which the first row must show checked.
        new sharedPref(app).setAddress("1", "خانه", "");
        Activity screen = App.start(Activity_Address_BamoMarket.class);
        RecyclerView list = screen.findViewById(R.id.recyclerAddress);
        assertEquals(2, list.getChildCount());
        assertTrue(radio(list, 0).isChecked());
        assertFalse(radio(list, 1).isChecked());

        radio(list, 1).performClick();
        App.settle();
        assertFalse(radio(list, 0).isChecked());
        // Choosing a row stores its title and address joined by a newline, and an id other than 1.
        assertEquals("محل کار\nمیدان امام", new sharedPref(app).getAddress());
        assertFalse(new sharedPref(app).getAddressId().equals("1"));
        App.click(screen, R.id.btnSelect);
        // Select closes the screen; the choice was already stored on the tap.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rowsScrolledIntoViewKeepTheStoredChoice() {
        // Twenty-four more addresses make 25 rows, so reaching the last row needs a scroll and
        // recycled rows.
        for (int i = 0; i < 24; i++) {
            boolean[] done = new boolean[1];
            new APIs(app).createAddress("آدرس " + i, "میدان امام", "1111122222", "5", "34.1", "49.7", b -> done[0] = true);
            App.waitFor(() -> done[0]);
        }
        // Index 24 is the last address, the one named with 23, since the starting address takes
        // index 0.
        String chosen = addresses().get(24).id;
        new sharedPref(app).setAddress(chosen, "آدرس 23", "");
        Activity screen = App.start(Activity_Address_BamoMarket.class);
        RecyclerView list = screen.findViewById(R.id.recyclerAddress);
        App.dragToEnd(list);
        assertEquals(chosen, new sharedPref(app).getAddressId());
        // The scroll leaves the stored id unchanged, and the rebound last row still shows it
        // checked.
        assertTrue(((RadioButton) list.getLayoutManager().findViewByPosition(24).findViewById(R.id.radioButton)).isChecked());
    }

    @Test
    public void addingTakesAPointOnTheMapThenTheFormCreatesTheAddress() {
        Activity screen = App.start(Activity_Address_BamoMarket.class);
        RecyclerView list = screen.findViewById(R.id.recyclerAddress);
        // The change link on a row opens the pager's map page, titled as a new address.
        list.getChildAt(0).findViewById(R.id.txtChangeAddress).performClick();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_viewPager)).getCurrentItem());
        assertEquals("آدرس جدید", App.text(screen.getWindow().getDecorView(), R.id.titleTop));

        App.click(screen, R.id.btnSetLocation);
        assertEquals("لطفا یک نقطه را انتخاب کنید", ShadowToast.getTextOfLatestToast());
        // the GPS button asks the device for a fix; no fix comes here, so still no point
        App.click(screen, R.id.layoutGetLocation);
        App.click(screen, R.id.btnSetLocation);
        // Without a point, confirming keeps the map page.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_viewPager)).getCurrentItem());
        tap(screen.findViewById(R.id.mapview));
        App.click(screen, R.id.btnSetLocation);
        // After a tap on the map, confirming moves on to the form page.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.vp_viewPager)).getCurrentItem());

        App.click(screen, R.id.btnSaveAddress);
        assertEquals("لطفا همه موارد را کامل کنید", ShadowToast.getTextOfLatestToast());
        fill(screen, "12345");
        App.click(screen, R.id.btnSaveAddress);
        // A five-digit postal code fails the length check.
        assertEquals("کد پستی وارد شده صحیح نمی باشد", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edtCodePost, "12345678901");
        // The field keeps only the first 10 of the 11 digits typed.
        assertEquals("1234567890", App.text(screen.getWindow().getDecorView(), R.id.edtCodePost));
        App.click(screen, R.id.btnSaveAddress);
        assertEquals("آدرس ذخیره شد", ShadowToast.getTextOfLatestToast());
        // A save goes back to the list page, which now has the new row.
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.vp_viewPager)).getCurrentItem());
        assertEquals(2, list.getChildCount());

        ModAddress added = addresses().get(1);
        assertEquals("1234567890", added.postalCode);
        // Parsing throws if lat or lng was stored as anything but a number, which fails the test.
        Double.parseDouble(added.lat);
        Double.parseDouble(added.lng);
    }

    @Test
    public void editingUpdatesTheAddressAndDeletingClearsTheStoredChoice() {
        new sharedPref(app).setAddress("1", "خانه", "");
        Activity screen = App.start(Activity_Address_BamoMarket.class);
        RecyclerView list = screen.findViewById(R.id.recyclerAddress);
        list.getChildAt(0).findViewById(R.id.txtEditAddress).performClick();
        // The edit link opens the same map and form under the edit title.
        assertEquals("ویرایش آدرس", App.text(screen.getWindow().getDecorView(), R.id.titleTop));
        tap(screen.findViewById(R.id.mapview));
        App.click(screen, R.id.btnSetLocation);
        // The form comes prefilled with the row's current title.
        assertEquals("خانه", App.text(screen.getWindow().getDecorView(), R.id.edtAddressTitle));
        type(screen, R.id.edtAddressTitle, "خانه پدری");
        App.click(screen, R.id.btnSaveAddress);
        assertEquals("آدرس به‌روزرسانی شد", ShadowToast.getTextOfLatestToast());
        assertEquals("خانه پدری", addresses().get(0).addressTitle);
        // The stored choice was this address, so its saved text now starts with the new title.
        assertTrue(new sharedPref(app).getAddress().startsWith("خانه پدری\n"));

        list.getChildAt(0).findViewById(R.id.txtEditAddress).performClick();
        tap(screen.findViewById(R.id.mapview));
        App.click(screen, R.id.btnSetLocation);
        App.click(screen, R.id.btnDeleteAddress);
        assertEquals("آدرس حذف شد", ShadowToast.getTextOfLatestToast());
        // Deleting the only address leaves the server empty and clears the stored choice.
        assertEquals(0, addresses().size());
        assertFalse(new sharedPref(app).hasAddress());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtChangeAddress).getVisibility());

        // a new address after the delete starts a fresh form and is created
        App.click(screen, R.id.txtChangeAddress);
        tap(screen.findViewById(R.id.mapview));
        App.click(screen, R.id.btnSetLocation);
        // A form opened after the delete is a new one, with no delete button and the create label.
        assertEquals(View.GONE, screen.findViewById(R.id.btnDeleteAddress).getVisibility());
        assertEquals("ثبت آدرس", App.text(screen.getWindow().getDecorView(), R.id.btnSaveAddress));
        fill(screen, "1234567890");
        App.click(screen, R.id.btnSaveAddress);
        assertEquals("آدرس ذخیره شد", ShadowToast.getTextOfLatestToast());
        // The new address is created with fill's title, not saved as an update of the deleted one.
        assertEquals("محل کار", addresses().get(0).addressTitle);
    }

    @Test
    public void deletingTheChosenAddressAndLeavingAtOnceStillClearsTheChoice() {
        new sharedPref(app).setAddress("1", "خانه", "");
        // A controller is used so the screen can be destroyed by hand right after the delete
        // click.
        ActivityController<Activity_Address_BamoMarket> controller = Robolectric.buildActivity(Activity_Address_BamoMarket.class).setup();
        App.settle();
        Activity screen = controller.get();
        ((RecyclerView) screen.findViewById(R.id.recyclerAddress)).getChildAt(0).findViewById(R.id.txtEditAddress).performClick();
        tap(screen.findViewById(R.id.mapview));
        App.click(screen, R.id.btnSetLocation);
        // the user leaves before the server's answer comes
        screen.findViewById(R.id.btnDeleteAddress).performClick();
        // The whole pause, stop and destroy sequence runs before App.settle lets queued work
        // finish.
        controller.pause().stop().destroy();
        App.settle();
        assertEquals(0, addresses().size());
        // Both the server and the stored choice are cleared, so the clearing does not depend on
        // the screen still existing.
        assertFalse(new sharedPref(app).hasAddress());
    }

    /**
     * The radio button of a laid-out child, counted among the rows on screen rather than by
     * adapter position.
     */
    private static RadioButton radio(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.radioButton);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Fills the new-address form with this postal code. */
    private static void fill(Activity screen, String postalCode) {
        // Title, address and plate are fixed and only the postal code varies, so validation
        // outcomes turn on its length.
        type(screen, R.id.edtAddressTitle, "محل کار");
        type(screen, R.id.edtAddress, "میدان امام، ساختمان نور");
        type(screen, R.id.edtPelak, "7");
        type(screen, R.id.edtCodePost, postalCode);
    }

    /** A finger down and up in the middle of the map, then the double-tap wait. */
    private static void tap(View map) {
        long t = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same centre point 50 ms apart, with no move in between.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        App.later(500);
    }

    /** The customer's addresses on the server, read through the app's own call. */
    private ArrayList<ModAddress> addresses() {
        ArrayList<ArrayList<ModAddress>> got = new ArrayList<>();
        // getAddress answers through the callback; the first list received is returned after the
        // wait.
        new APIs(app).getAddress(got::add);
        App.waitFor(() -> !got.isEmpty());
        return got.get(0);
    }
}
