/*
 * Checks dataParser on hand-built JSON: how modSliders picks sliders by place, how a category list
 * keeps its subcategories and products in order, and how a tracked order with a JSON null courier
 * parses. It also checks that APIs.showErrorMessage turns code -1 into its toast.
 */
package ir.privolin.bamomarket.APIs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.privolin.bamomarket.APIs.Model.ModProductCatList;
import ir.privolin.bamomarket.APIs.Model.ModSlider;
import ir.privolin.bamomarket.APIs.Model.ModTrack;

@RunWith(RobolectricTestRunner.class)
public class DataParserTest {

    /**
     * Slider ids in list order, so the assertions check both which sliders were kept and their
     * order.
     */
    private static List<String> ids(ArrayList<ModSlider> sliders) {
        List<String> ids = new ArrayList<>();
        for (ModSlider slider : sliders) ids.add(slider.id);
        return ids;
    }

    @Test
    public void slidersSplitIntoEvenAndOddPlacesOrAllOfThem() throws Exception {
        JSONArray sliders = new JSONArray();
        for (int i = 1; i <= 5; i++)
            sliders.put(new JSONObject().put("id", "" + i).put("image", "s.png").put("tag", "2").put("target", "10" + i));
        // With five sliders, ids 1 to 5, "even" keeps zero-based places 0, 2 and 4, which are ids
        // 1, 3 and 5.
        assertEquals(Arrays.asList("1", "3", "5"), ids(new dataParser().modSliders(sliders, "even", true)));
        // "obb" keeps places 1 and 3, which are ids 2 and 4, and "all" keeps every slider in
        // order.
        assertEquals(Arrays.asList("2", "4"), ids(new dataParser().modSliders(sliders, "obb", true)));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), ids(new dataParser().modSliders(sliders, "all", true)));
    }

    @Test
    public void categoryListKeepsItsProductsAndTrackingWithoutCourierKeepsItsItems() throws Exception {
        JSONObject cat = new JSONObject().put("title", "روغن").put("description", "").put("logo", "c.png");
        // A list with a parent, one entry in proCatArr and two in prosArr.
        JSONObject list = new JSONObject().put("parent", new JSONObject().put("id", "9").put("title", "یدک")
                        .put("description", "").put("logo", "p.png"))
                .put("proCatArr", new JSONArray().put(cat))
                .put("prosArr", new JSONArray()
                        .put(new JSONObject().put("title", "فیلتر").put("description", "").put("price", "1000"))
                        .put(new JSONObject().put("title", "شمع").put("description", "").put("price", "2000")));
        ModProductCatList parsed = new dataParser().modProductCatsList(list);
        assertEquals(1, parsed.modProductCats.size());
        assertEquals(2, parsed.modProducts.size());
        // The second product keeps its own title and price, so products come out in array order
        // and are not merged.
        assertEquals("شمع", parsed.modProducts.get(1).title);
        assertEquals("2000", parsed.modProducts.get(1).price);

        // courier is present as JSONObject.NULL; the order still keeps its one item, and courierId
        // comes back null.
        JSONObject order = new JSONObject().put("id", "5").put("dateOrder", "1403/01/01").put("orderType", "1")
                .put("sendMethod", "0").put("sendStatus", "1").put("courier", JSONObject.NULL)
                .put("orderList", new JSONArray().put(new JSONObject().put("title", "شیر").put("number", "2")
                        .put("totalPrice", "40000").put("totalDiscount", "0")));
        ModTrack track = new dataParser().modTrack(order);
        assertEquals(1, track.modTrackOrderItems.size());
        assertNull(track.courierId);
    }

    @Test
    public void serverErrorCodeMinusOneShowsItsMessage() {
        new APIs(org.robolectric.RuntimeEnvironment.getApplication()).showErrorMessage("-1");
        // The toast must carry exactly the Persian message for -1.
        assertEquals("رشته ورودی نا معتبر است", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
