/*
 * Shows food categories as a horizontal tab strip above a ViewPager of FoodFragment pages, and
 * fills both from one foodtype request. onCreate wires the strip, the pager and the click
 * listeners before it calls foodType. The foodType callback turns the response's category keys
 * into tab labels and pages in the same order, so tab index i and page i refer to the same
 * category. Tab clicks move the pager, and page changes move the tab highlight and scroll the
 * strip, which keeps the two in step. The search button opens FoodSearchActivity for the selected
 * category.
 */
package com.synolix.weather.sky.foodmenu;

import app.ads.Logger;
import app.network.api.ApiClient;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.SingleTopIntent;
import com.synolix.weather.sky.view.WeatherPagerAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FoodmenuActivity extends BaseActivity implements View.OnClickListener {
    public static final Companion Companion = new Companion();
    public WeatherPagerAdapter weatherPagerAdapter;
    public HashMap _$_findViewCache;
    /**
     * Built once per activity from the shared Retrofit instance, and both FoodmenuRequest
     * endpoints are called through it.
     */
    public final FoodmenuRequest foodmenuRequest = (FoodmenuRequest) ApiClient.RetrofitProvider.getRetrofit().create(FoodmenuRequest.class);
    /**
     * A tab click only changes the pager page, and the pager's listener then updates the tab
     * selection, so the highlight is driven from one place.
     */
    public FoodTypeAdapter foodTypeAdapter = new FoodTypeAdapter(new FoodTypeAdapter.ITypeClickListener() {
        @Override
        public final void itemClick(int i) {
            ViewPager viewpagerFood = (ViewPager) FoodmenuActivity.this._$_findCachedViewById(R.id.viewpagerFood);
            viewpagerFood.setCurrentItem(i);
        }
    });

    public static final class Companion {
        public Companion() {
        }

        /**
         * Lets other screens open this one by passing this activity's class in a SingleTopIntent.
         */
        public final void startActivity(Context context) {
            context.startActivity(new SingleTopIntent(context, FoodmenuActivity.class));
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Looks each id up once and keeps the view in _$_findViewCache; a view that is not found is
     * stored as null, so the next call searches for it again.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    /**
     * The request runs asynchronously, so onCreate has already set weatherPagerAdapter when the
     * callback arrives; a failure is only logged and leaves the tabs and pages empty.
     */
    private final void foodType() {
        this.foodmenuRequest.foodtype().enqueue(new Callback<ResponseBody>() {
            @Override
            public final void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.INSTANCE.info("response" + t.getLocalizedMessage());
            }

            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                String responseBodyString;
                try {
                    // A response body can be read only once, so its text is kept in this string
                    // and reused for both the log line and the parsing.
                    responseBodyString = body != null ? body.string() : null;
                } catch (IOException e) {
                    throw rethrow(e);
                }
                if (responseBodyString == null) {
                    responseBodyString = "";
                }
                Logger.INSTANCE.info("response.code() : " + response.code() + " \n response.message() : " + response.message()
                        + " \n response.body()?.string() : " + responseBodyString);
                JSONObject jsonObj = JSON.parseObject(responseBodyString);
                // Nothing is shown when the body does not parse to an object.
                if (jsonObj == null) {
                    return;
                }
                JSONObject json = jsonObj.getJSONObject("showapi_res_body");
                Logger.INSTANCE.info("response--->" + json.toJSONString());
                // Only a ret_code of "0" fills the screen, and any other value leaves it
                // unchanged.
                if ("0".equals(json.getString("ret_code"))) {
                    Set<String> keys = json.keySet();
                    List<String> typeList = new ArrayList<>(keys);
                    // The keys left after these removals are the category names; they keep the key
                    // set's iteration order, and both adapters receive them in that order so that
                    // positions line up.
                    typeList.remove("remark");
                    typeList.remove("ret_code");
                    typeList.remove("flag");
                    typeList.remove("msg");
                    FoodmenuActivity.this.foodTypeAdapter.refreshData(typeList);
                    int index = 0;
                    // Each category adds one page in list order, so page i is built for
                    // typeList.get(i).
                    for (String type : typeList) {
                        WeatherPagerAdapter weatherPagerAdapter = FoodmenuActivity.this.weatherPagerAdapter;
                        if (weatherPagerAdapter != null) {
                            weatherPagerAdapter.addItem(FoodFragment.Companion.newInstance(typeList.get(index)));
                        }
                        index++;
                    }
                }
            }

            // Rethrows a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A null view matches neither id, so nothing happens.
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf != null && valueOf.intValue() == R.id.tvSearch) {
            FoodSearchActivity.Companion.startActivity(this, this.foodTypeAdapter.getTypePosition(this.foodTypeAdapter.currentPosition));
        } else if (valueOf != null && valueOf.intValue() == R.id.ivBack) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_foodmenu);
        RecyclerView recyclerViewFoodType = (RecyclerView) _$_findCachedViewById(R.id.recyclerViewFoodType);
        // The value 0 is LinearLayoutManager's horizontal orientation, which lays the category
        // tabs out in one row.
        recyclerViewFoodType.setLayoutManager(new LinearLayoutManager(this, 0, false));
        RecyclerView recyclerViewFoodType2 = (RecyclerView) _$_findCachedViewById(R.id.recyclerViewFoodType);
        recyclerViewFoodType2.setAdapter(this.foodTypeAdapter);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        this.weatherPagerAdapter = new WeatherPagerAdapter(supportFragmentManager);
        ViewPager viewpagerFood = (ViewPager) _$_findCachedViewById(R.id.viewpagerFood);
        viewpagerFood.setAdapter(this.weatherPagerAdapter);
        ((ImageView) _$_findCachedViewById(R.id.ivBack)).setOnClickListener(this);
        ((ImageView) _$_findCachedViewById(R.id.tvSearch)).setOnClickListener(this);
        ((ViewPager) _$_findCachedViewById(R.id.viewpagerFood)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(int position) {
                // Copies the swiped-to page onto the tab strip and scrolls the selected tab into
                // view.
                FoodmenuActivity.this.foodTypeAdapter.setCurrentPosition(position);
                ((RecyclerView) FoodmenuActivity.this._$_findCachedViewById(R.id.recyclerViewFoodType)).scrollToPosition(position);
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });
        // Called last so that the response only fills adapters that are already attached.
        foodType();
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this).init();
    }
}
