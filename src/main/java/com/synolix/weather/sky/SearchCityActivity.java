/*
 * Lets the user search stored places by typing. Every edit of the search box runs a LIKE query
 * over six name and administrative-area columns through LocationDao, then passes the results and
 * the typed text to SearchCityAdapter. Tapping a result posts that Location on the default
 * EventBus and closes the screen, so any subscriber receives the choice. The DAO and adapter are
 * created in the constructor, before onCreate wires the clear and cancel views, the list and the
 * text watcher; Companion.startActivity is how other screens open it.
 */
package com.synolix.weather.sky;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.barlibrary.ImmersionBar;
import com.synolix.weather.BaseActivity;
import com.synolix.weather.LocationDao;
import com.synolix.weather.R;
import com.synolix.weather.WPApplication;
import com.synolix.weather.common.SingleTopIntent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索城市
 * */
public final class SearchCityActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = "SearchCityActivity";
    public final LocationDao locationDao;
    public final com.synolix.weather.sky.SearchCityAdapter searchCityAdapter;
    public static final com.synolix.weather.sky.SearchCityActivity.Companion Companion = new com.synolix.weather.sky.SearchCityActivity.Companion();

    /**
     * Empty text clears the list and the highlight text. Otherwise the text is wrapped as %text%,
     * so each LIKE finds it anywhere inside a column: typing an matches any value containing an. A
     * % or _ typed by the user also acts as a LIKE wildcard.
     */
    private void search(String text) {
        boolean hasText = text.length() > 0;
        if (hasText) {
            String searchText = "%" + String.valueOf(text.toString()) + "%";
            // With no DAO nothing runs and the list keeps its previous rows.
            if (this.locationDao != null) {
                QueryBuilder<Location> queryBuilder = this.locationDao.queryBuilder();
                // 名称或行政区任一字段模糊匹配
                queryBuilder.whereOr(
                        LocationDao.Properties.Location_name_en.like(searchText),
                        LocationDao.Properties.Location_name.like(searchText),
                        LocationDao.Properties.Adm1_en.like(searchText),
                        LocationDao.Properties.Adm1.like(searchText),
                        LocationDao.Properties.Adm2_en.like(searchText),
                        LocationDao.Properties.Adm2.like(searchText));
                // The query finishes before the adapter refresh; the raw text, not the wrapped
                // pattern, goes to the adapter for highlighting.
                List<Location> list = queryBuilder.build().list();
                this.searchCityAdapter.refreshData(list, text);
            }
        } else {
            this.searchCityAdapter.refreshData(new ArrayList<>(), "");
        }

    }

    @Override
    public void onClick(View v) {
        // A null v maps to no action. One fixed id empties the search box, which fires
        // afterTextChanged and search with empty text and so clears the list; another fixed id
        // closes the screen; any other id is ignored.
        Integer viewId = v != null ? Integer.valueOf(v.getId()) : null;
        if (viewId != null && viewId == 2131231481) {
            ((EditText)this._$_findCachedViewById(R.id.etSearch)).setText("", TextView.BufferType.EDITABLE);
        } else {
            if (viewId != null && viewId == 2131230911) {
                this.finish();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131427390);
        ((ImageView)this._$_findCachedViewById(R.id.iv_clear)).setOnClickListener(this);
        ((TextView)this._$_findCachedViewById(R.id.btnCancel)).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.recyclerViewCity);
        // The layout manager is set before the adapter is attached to the same list view.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.recyclerViewCity);
        recyclerView.setAdapter(this.searchCityAdapter);
        ((EditText)this._$_findCachedViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including programmatic ones such as the clear action's
                // setText.
                search(String.valueOf(editable));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    public SearchCityActivity() {
        // Read from the application singleton when the activity object is constructed, so that
        // instance must already exist.
        this.locationDao = WPApplication.Companion.getInstance().getLocationDao();
        this.searchCityAdapter = new com.synolix.weather.sky.SearchCityAdapter(this, new com.synolix.weather.sky.SearchCityAdapter.ICityClickListener() {
            @Override
            public void cityClick(Location location) {
                // Hands the chosen location to EventBus.getDefault().post and then closes the search screen.
                EventBus.getDefault().post(location);
                finish();
            }
        });
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this).init();
    }

    public static final class Companion {
        //启动搜索城市activity
        public final void startActivity(Context context) {
            context.startActivity(new SingleTopIntent(context, SearchCityActivity.class));
        }

        public Companion() {
        }
    }
}
