/*
 * Runs under Robolectric with the xhdpi qualifier, so the screen density is 2. The first test pins
 * DensityUtil's conversions to exact rounded pixel counts. The second builds a two-level Item,
 * sends it through JsonConverter to a string and back, and checks that malformed JSON and a null
 * object give null rather than throwing.
 */
package com.raltetor.base.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.raltetor.base.common.bean.Item;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pixel sizes on a density-2 screen, and the JSON round trip that settings and pages rely on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class DensityAndJsonRulesTest {

    @Test
    public void dpAndSpAreScaledByTheScreenDensityAndRounded() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(30, DensityUtil.dp2px(context, 15));
        // 120.3 dp times 2 is 240.6, and the expected 241 shows that the result is rounded, not
        // truncated.
        assertEquals(241, DensityUtil.dp2px(context, 120.3f));
        // 21 px over density 2 is 10.5, so the expected 11 means that a half rounds up.
        assertEquals(11, DensityUtil.px2dp(context, 21));
        // sp scales by the same factor as dp here because the default font scale is 1.
        assertEquals(24, DensityUtil.sp2px(context, 12));
    }

    @Test
    public void itemsSurviveTheJsonRoundTripAndBadJsonGivesNull() {
        Item parent = new Item(7, "水电", true);
        List<Item> children = new ArrayList<>();
        children.add(new Item(8, "开槽"));
        parent.setItems(children);
        String json = JsonConverter.toJsonString(parent);

        // The child list set on the parent must come back too, as the read of its first child's
        // name checks.
        Item back = JsonConverter.parseObjectFromJsonString(json, Item.class);
        assertEquals(7, back.getId());
        assertEquals("水电", back.getName());
        assertTrue(back.isCheck());
        assertEquals("开槽", back.getItems().get(0).getName());
        // Two copies of the object's JSON inside brackets make an array, which must parse to
        // exactly two items.
        assertEquals(2, JsonConverter.parseListFromJsonString("[" + json + "," + json + "]", Item.class).size());

        // An object cut off after its first key is malformed and must give null instead of an
        // exception.
        assertNull(JsonConverter.parseObjectFromJsonString("{\"id\":", Item.class));
        assertNull(JsonConverter.parseListFromJsonString("not json", Item.class));
        assertNull(JsonConverter.toJsonString(null));
    }
}
