/*
 * Opens the shop's comment list from the main screen's drawer entry and checks its rows. The
 * no-data text stays hidden and two commenters are listed in order. The first row shows the user's
 * text with an admin's name and reply, and the second row's reply layout is hidden.
 */
package ir.privolin.bamomarket.Activity.CommentShop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ir.privolin.bamomarket.Activity.Main.Activity_Main_BamoMarket;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.R;

/** The shop's reviews, opened from the drawer: each comment with the shop's replies. */
@RunWith(RobolectricTestRunner.class)
public class CommentsShopTest {
    @Test
    public void theDrawerOpensTheShopsCommentsWithTheirReplies() {
        App.boot();
        Activity main = App.start(Activity_Main_BamoMarket.class);
        App.click(main, R.id.layoutComments);
        Activity comments = App.next(main);

        assertEquals(View.GONE, comments.findViewById(R.id.txtNoData).getVisibility());
        RecyclerView list = comments.findViewById(R.id.recyclerComments);
        assertEquals(Arrays.asList("مریم احمدی", "حسین مرادی"), App.texts(list, R.id.txtNameFamilyUser));
        // Rows are taken by adapter position from the layout manager, so the checks do not depend
        // on the order of child views.
        View answered = list.getLayoutManager().findViewByPosition(0);
        assertEquals("ارسال سریع و برخورد خوب پیک، ممنون.", App.text(answered, R.id.txtTxtUser));
        assertEquals("مدیر سایت", App.text(answered, R.id.txtNameFamilyAdmin));
        assertEquals("خوشحالیم که راضی بودید.", App.text(answered, R.id.txtTxtAdmin));
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.layoutReplay).getVisibility());
    }
}
