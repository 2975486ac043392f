/*
 * Checks the recipe browser and search screens against the backend's own answers. The body and
 * names helpers ask the local backend server directly for the expected recipe types and names.
 * Each test builds the real activity with Robolectric and waits for its adapters to fill. It then
 * compares the adapters' contents, the intents the screens start and the detail screen's views
 * with those answers.
 */
package com.synolix.weather.sky.foodmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.network.api.BackendTest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.synolix.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class RecipesTest extends BackendTest {

    private JsonObject body(String pathAndQuery) throws Exception {
        // The server's port comes from BackendTest, so the URL points at the backend running for
        // this test, and the stream closes even when parsing throws.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + pathAndQuery).openStream()) {
            // Only the showapi_res_body object is returned, so callers read the types or the datas
            // array without the outer envelope.
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class)
                    .getAsJsonObject("showapi_res_body");
        }
    }

    /** The recipe names the backend has for a query (first page of 20). */
    private List<String> names(String cpName, String type) throws Exception {
        List<String> names = new ArrayList<>();
        // Both query values are URL-encoded because they may be Chinese text or empty; an empty
        // cpName or type is sent as an empty parameter rather than left out.
        for (JsonElement e : body("/showapi_cpQuery?maxResults=20&page=1&cpName=" + URLEncoder.encode(cpName, "UTF-8")
                + "&type=" + URLEncoder.encode(type, "UTF-8")).getAsJsonArray("datas")) {
            // Only cpName is kept, so a comparison with the adapter checks names and their order
            // and ignores the other recipe fields.
            names.add(e.getAsJsonObject().get("cpName").getAsString());
        }
        return names;
    }

    private static List<String> names(FoodAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (Food f : adapter.data) names.add(f.getCpName());
        return names;
    }

    /** Lays the list out as the screen would and returns the row at a position. */
    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView bind its rows;
        // without a layout pass findViewHolderForAdapterPosition finds no holder, and the itemView
        // call fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static FoodAdapter gridOfPage(FoodmenuActivity activity, int page) {
        // getItem gives the pager's fragment for that page, whose view exists only after it is
        // attached, so the adapter is read only once getView stops returning null.
        FoodFragment fragment = (FoodFragment) activity.weatherPagerAdapter.getItem(page);
        idleUntil(() -> fragment.getView() != null);
        return (FoodAdapter) ((RecyclerView) fragment.requireView().findViewById(R.id.recyclerViewFood)).getAdapter();
    }

    // One tab per recipe type from showapi_cpType, and the first type's recipes in the grid.
    @Test
    public void browserShowsTheTypesAndTheFirstTypesRecipes() throws Exception {
        // The type names are the body's keys once the four bookkeeping keys are removed; the key
        // order from Gson is not relied on.
        List<String> types = new ArrayList<>(body("/showapi_cpType").keySet());
        types.removeAll(List.of("remark", "ret_code", "flag", "msg"));

        FoodmenuActivity activity = Robolectric.buildActivity(FoodmenuActivity.class).setup().get();
        // Types load asynchronously, so the test waits for at least one before comparing.
        idleUntil(() -> activity.foodTypeAdapter.getItemCount() > 0);
        // The app reads the keys with fastjson into a hash map, so their order is its own.
        assertEquals(new TreeSet<>(types), new TreeSet<>(activity.foodTypeAdapter.data));
        // The pager must hold exactly one page per type.
        assertEquals(types.size(), activity.weatherPagerAdapter.getCount());

        FoodAdapter grid = gridOfPage(activity, 0);
        // The expected grid is the backend's first page for an empty name and the first type as
        // the app ordered it, not as the backend ordered it.
        List<String> want = names("", activity.foodTypeAdapter.data.get(0));
        idleUntil(() -> names(grid).equals(want));
    }

    // The search opens in the type of the tab being shown.
    @Test
    public void searchOpensInTheSelectedType() {
        FoodmenuActivity activity = Robolectric.buildActivity(FoodmenuActivity.class).setup().get();
        // More than one type is needed so that page 1 exists to select.
        idleUntil(() -> activity.foodTypeAdapter.getItemCount() > 1);
        ((ViewPager) activity.findViewById(R.id.viewpagerFood)).setCurrentItem(1);
        activity.findViewById(R.id.tvSearch).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(FoodSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search intent must carry the type shown on page 1, read from the same adapter the
        // tabs use.
        assertEquals(activity.foodTypeAdapter.data.get(1), search.getStringExtra(FoodSearchActivity.FLAG_TYPE));
    }

    // Typing a name lists the matching recipes; a tap opens the recipe's detail.
    @Test
    public void searchListsMatchingRecipesAndATapOpensTheDetail() throws Exception {
        // An empty type makes the search span all types, matching the empty type passed to names
        // below.
        Intent start = new Intent().putExtra(FoodSearchActivity.FLAG_TYPE, "");
        FoodSearchActivity search = Robolectric.buildActivity(FoodSearchActivity.class, start).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerViewFood);
        List<String> want = names("蛋", "");
        ((EditText) search.findViewById(R.id.etSearch)).setText("蛋");
        // Setting the text triggers the search, and the list fills later, so equality with the
        // backend's names is polled rather than asserted once.
        idleUntil(() -> names((FoodAdapter) list.getAdapter()).equals(want));

        row(list, 0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        // The Food goes through a real Parcel, as it does between processes.
        Parcel parcel = Parcel.obtain();
        detail.writeToParcel(parcel, 0);
        // The read position is reset to the start after writing, or createFromParcel would read
        // past the written data.
        parcel.setDataPosition(0);
        detail = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without Food's class loader the unparcelled extras could not rebuild the Food object.
        detail.setExtrasClassLoader(Food.class.getClassLoader());

        // The expected values come from row 0 of the adapter, the same Food the tap sent.
        Food food = ((FoodAdapter) list.getAdapter()).data.get(0);
        Activity shown = Robolectric.buildActivity(FoodDetailActivity.class, detail).setup().get();
        assertEquals(food.getCpName(), ((TextView) shown.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(food.getDes(), ((TextView) shown.findViewById(R.id.tvDes)).getText().toString());
        assertEquals(food.getSteps().size(),
                ((RecyclerView) shown.findViewById(R.id.recyclerViewSteps)).getAdapter().getItemCount());
    }
}
