/*
 * Tests the herbal article list, its paging, its search mode and an article's details page. Paging
 * is driven by dragToTheEnd(), which sends down, move and up events straight to the list and then
 * settles. That lets the load the scroll triggers finish before counts are read. Search swaps the
 * main list layout for a result list; clearing the box swaps back, and the main list keeps paging.
 * The details test follows a row click into the next activity and waits for its image.
 */
package ir.privolin.bamomarket.Activity.Herbal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.R;

/** Herbal articles from the shop's blog: the list, its search box and an article's page. */
@RunWith(RobolectricTestRunner.class)
public class HerbalTest {
    /**
     * Boots, then starts the list activity; each test calls this first.
     */
    private Activity_HerbalList_BamoMaket open() {
        App.boot();
        return App.start(Activity_HerbalList_BamoMaket.class);
    }

    /** A finger drag up the list, far past its end. */
    private static void dragToTheEnd(RecyclerView list) {
        // All events share one down time, so the list handles them as one gesture. A first move of
        // 100 px starts the drag before the long move of 5000 px and the up at the same point.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 1;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 5000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y - 5000, 0));
        App.settle();
    }

    @Test
    public void articlesComeTwelveAPageFromPageOneAndMoreOnScrolling() {
        Activity_HerbalList_BamoMaket herbal = open();
        RecyclerView list = herbal.findViewById(R.id.recyclerHerbal);
        // Page one holds 12 articles; one drag adds the last 2, 14 in all, and a second drag gets
        // none, shown by the no-more-data toast.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("بابونه", App.texts(list, R.id.txtTitleItem).get(0));
        dragToTheEnd(list);
        assertEquals(14, list.getAdapter().getItemCount());
        List<String> titles = App.texts(list, R.id.txtTitleItem);
        assertEquals("اسطوخودوس", titles.get(titles.size() - 1));
        dragToTheEnd(list);
        assertEquals(herbal.getString(R.string.noMoreData), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void theSearchBoxSearchesTheArticles() {
        Activity_HerbalList_BamoMaket herbal = open();
        EditText search = herbal.findViewById(R.id.edtSearch);
        search.setText("خواب");
        // The search runs on the icon click, while clearing the box alone restores the main layout
        // without any click.
        App.click(herbal, R.id.imgSearch);
        assertEquals(View.GONE, herbal.findViewById(R.id.layoutMainPage).getVisibility());
        RecyclerView found = herbal.findViewById(R.id.recyclerSearch);
        assertEquals(Arrays.asList("بابونه", "بادرنجبویه", "سنبل‌الطیب"), App.texts(found, R.id.txtTitleItem));
        found.getChildAt(1).performClick();
        // The second result opens the article with id 8, read from the started intent's extra.
        assertEquals("8", shadowOf(herbal).getNextStartedActivity().getStringExtra("id"));
        search.setText("");
        assertEquals(View.VISIBLE, herbal.findViewById(R.id.layoutMainPage).getVisibility());
        assertEquals(View.GONE, herbal.findViewById(R.id.layoutMainSearch).getVisibility());

        // the main list still shows its next page, at its end
        RecyclerView list = herbal.findViewById(R.id.recyclerHerbal);
        dragToTheEnd(list);
        dragToTheEnd(list);
        // The last title after both drags matches the paging test's, so the earlier search left
        // the main list's paging working.
        List<String> titles = App.texts(list, R.id.txtTitleItem);
        assertEquals("اسطوخودوس", titles.get(titles.size() - 1));
    }

    @Test
    public void anArticleOpensWithItsTitleDescriptionTextAndImage() {
        Activity_HerbalList_BamoMaket herbal = open();
        ((RecyclerView) herbal.findViewById(R.id.recyclerHerbal)).getChildAt(1).performClick();
        // The second row opens the article with id 2; its title and description are compared after
        // trim().
        Activity details = App.next(herbal);
        assertEquals("2", details.getIntent().getStringExtra("id"));
        View screen = details.getWindow().getDecorView();
        assertEquals("نعناع", App.text(screen, R.id.titleTop).trim());
        assertEquals("کمک به گوارش", App.text(screen, R.id.txtTitle1).trim());
        WebView web = details.findViewById(R.id.webView);
        // The body is checked through the WebView shadow's last loadData call, as a substring of
        // the HTML passed in.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("<p>نعناع برای رفع نفخ و سوءهاضمه مفید است.</p>"));
        ImageView image = details.findViewById(R.id.imgProduct);
        // The image is set after the screen starts, so the test waits until a bitmap drawable
        // appears.
        App.until(() -> image.getDrawable() instanceof BitmapDrawable);
    }
}
