package ir.privolin.bamomarket.APIs;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.privolin.bamomarket.APIs.Model.ModSlider;

@RunWith(RobolectricTestRunner.class)
public class DataParserTest {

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
        assertEquals(Arrays.asList("1", "3", "5"), ids(new dataParser().modSliders(sliders, "even", true)));
        assertEquals(Arrays.asList("2", "4"), ids(new dataParser().modSliders(sliders, "obb", true)));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), ids(new dataParser().modSliders(sliders, "all", true)));
    }
}
