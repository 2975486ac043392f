/*
 * Binds SearchCityAdapter rows by hand, without a RecyclerView. It checks that a row's text joins
 * the city name, adm2 and adm1 with dashes, that the search text is coloured where it occurs, and
 * that tapping a row passes that row's Location to the listener given to the constructor.
 */
package com.synolix.weather.sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchCityAdapterTest {

    /**
     * Fills in only the three name fields that the row text is built from.
     */
    private static Location city(String name, String adm2, String adm1) {
        Location location = new Location();
        location.location_name = name;
        location.adm2 = adm2;
        location.adm1 = adm1;
        return location;
    }

    @Test
    public void bindsEachCityAndHighlightsTheSearchText() {
        List<Location> clicked = new ArrayList<>();
        SearchCityAdapter adapter = new SearchCityAdapter(RuntimeEnvironment.getApplication(), clicked::add);
        Location hz = city("杭州", "杭州", "浙江");
        // Uses search text "杭" with Hangzhou at index 1. In "杭州-杭州-浙江" that character occurs at
        // index 0 and again at index 3, yet exactly one span, covering 0 to 1, is expected, so
        // only the first occurrence is coloured.
        adapter.refreshData(Arrays.asList(city("北京", "北京", "北京"), hz), "杭");

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        SearchCityAdapter.SearchCityHolder holder = adapter.onCreateViewHolder(parent, 0);
        // The create and bind methods are called directly with a plain FrameLayout as the parent,
        // so no layout pass is needed.
        adapter.onBindViewHolder(holder, 1);

        CharSequence text = holder.getTvContent().getText();
        assertEquals("杭州-杭州-浙江", text.toString());
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, ((Spanned) text).getSpanStart(spans[0]));
        assertEquals(1, ((Spanned) text).getSpanEnd(spans[0]));

        // Rebinding the same holder to position 0 replaces both its text and its click target, so
        // the tap below reports Beijing rather than Hangzhou.
        adapter.onBindViewHolder(holder, 0);
        assertEquals("北京-北京-北京", holder.getTvContent().getText().toString());
        holder.itemView.performClick();
        // The listener appends each tapped Location to clicked, so the first entry is the city
        // tapped above.
        assertSame("北京", clicked.get(0).location_name);
    }
}
