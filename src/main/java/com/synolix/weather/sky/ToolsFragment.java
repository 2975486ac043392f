/*
 * Builds the tools tab. Two buttons open the food menu and today-in-history screens, a grid shows
 * 39 wallpaper entries, and a text view shows one item fetched by a today-in-history request for
 * the current date. The wallpaper list, its adapter and the Retrofit request service are created
 * once with the fragment. Each time a view is created, onViewCreated wires the views, then fills
 * the grid and starts the request. The reply arrives through JsonApiCallback and is written into
 * the view only if the fragment still has one.
 */
package com.synolix.weather.sky;

import app.network.api.JsonApiCallback;
import app.network.api.ApiClient;
import app.ads.Logger;
import app.ads.UserSession;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.synolix.weather.R;
import com.synolix.weather.sky.foodmenu.FoodmenuActivity;
import com.synolix.weather.sky.foodmenu.SpaceItemDecoration;
import com.synolix.weather.sky.todayinhistory.TodayHistory;
import com.synolix.weather.sky.todayinhistory.TodayInHistoryActivity;
import com.synolix.weather.sky.todayinhistory.TodayinhistoryRequest;
import com.synolix.weather.sky.wallpager.NoSlidGridLayoutManager;
import com.synolix.weather.sky.wallpager.WallpagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 工具页
 * */
public final class ToolsFragment extends Fragment {
    public final List<Wallpager> mWallpagerList;

    public final WallpagerAdapter wallpagerAdapter;

    public final TodayinhistoryRequest todayinhistoryRequest;

    /**
     * The date is sent as year-month-day without zero padding. Calendar.MONTH counts from 0, hence
     * the +1: month index 2 is sent as 3, and day 5 as 5.
     */
    private void getHistoryList() {

        Calendar mCal=Calendar.getInstance();

        // The authorization value is read from UserSession at the moment of the call.
        todayinhistoryRequest.todayinhistorylist(UserSession.INSTANCE.getAuthorization(),mCal.get(Calendar.YEAR)+"-"+(mCal.get(Calendar.MONTH)+1)+"-"+mCal.get(Calendar.DATE))
                .enqueue(new JsonApiCallback("todayinhistorylist") {

                    @Override
                    public void onErrorMsg(String msg, int code) {
                        // Failures are only logged; the history text keeps whatever it showed
                        // before.
                        Logger.INSTANCE.info("todayinhistorylist--msg="+msg+",code="+code);
                    }

                    @Override
                    public void onResponseSucceed(Object data) {
                        Gson gson=new Gson();
                        // The string form of data is parsed as a JSON array of TodayHistory.
                        TodayHistory[] todayHistoryArr=gson.fromJson(data.toString(),TodayHistory[].class);
                        List<TodayHistory> todayHistoryList= Arrays.asList(todayHistoryArr);
                        // getView is read when the reply arrives; if the view was destroyed
                        // meanwhile it is null and the result is dropped.
                        View rootView = ToolsFragment.this.getView();
                        if(rootView != null && !(todayHistoryList==null || todayHistoryList.isEmpty())){
                            TextView tvToday = rootView.findViewById(R.id.tvHistory);
                            // Only the first entry is shown: its year, the character 年, then its
                            // title.
                            tvToday.setText(todayHistoryList.get(0).getYear()+"年"+todayHistoryList.get(0).getTitle());
                        }
                    }
                });
    }

    private void initWallpager(){
        this.mWallpagerList.clear();
        // Entries are numbered 1 to 39 inclusive, and each number forms its image file name.
        for (int i = 1; i <= 39; i++) {
            Logger.INSTANCE.info("index=>"+i);
            this.mWallpagerList.add(new Wallpager("http://wallpapers.example/wallpaper/" + i + ".jpg",false));
        }
        // The same list instance is passed each time; it is emptied first, so a new view gets 39 again.
        this.wallpagerAdapter.refreshData(this.mWallpagerList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131427562, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView)this.getView().findViewById(R.id.btnFood)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FoodmenuActivity.Companion companion = FoodmenuActivity.Companion;
                Context context = ToolsFragment.this.getContext();
                companion.startActivity(context);
            }
        });
        ((TextView)this.getView().findViewById(R.id.btnToday)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                TodayInHistoryActivity.Companion companion = TodayInHistoryActivity.Companion;
                Context context = ToolsFragment.this.getContext();
                companion.startActivity(context);
            }
        });
        Context context = this.getContext();
        NoSlidGridLayoutManager layoutManager = new NoSlidGridLayoutManager(
                context,
                2,
                1,
                false);

        // Scrolling is switched off on the layout manager before it is attached to the list.
        layoutManager.setScrollEnabled(false);

        RecyclerView recyclerView = this.getView().findViewById(R.id.recyclerViewWallpaper);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView recyclerViewForDecoration = this.getView().findViewById(R.id.recyclerViewWallpaper);

        Context decorationContext = this.getContext();

        recyclerViewForDecoration.addItemDecoration(new SpaceItemDecoration(decorationContext, 2));
        RecyclerView recyclerViewForAdapter = this.getView().findViewById(R.id.recyclerViewWallpaper);
        recyclerViewForAdapter.setAdapter(this.wallpagerAdapter);
        // The grid is filled only after the adapter is attached; the history request starts last
        // and completes asynchronously.
        this.initWallpager();
        this.getHistoryList();
    }

    public ToolsFragment() {
        this.mWallpagerList = new ArrayList<>();
        this.wallpagerAdapter = new WallpagerAdapter();
        // One service instance per fragment, reused for every history request this fragment makes.
        this.todayinhistoryRequest = ApiClient.RetrofitProvider.getRetrofit().create(TodayinhistoryRequest.class);
    }
}
