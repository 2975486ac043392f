/*
 * Shows the privacy-policy screen. The toolbar becomes the action bar with its built-in title
 * hidden, the separate title TextView is set to "隐私政策", and the back arrow finishes the activity.
 * Views are fetched through a lazily created map from view id to View, filled on first lookup.
 */
package com.synolix.weather.modules.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;

import java.util.HashMap;

/**
 * "隐私政策"
 */
public final class PrivacyPolicyActivity extends BaseActivity {
    /**
     * Id-to-View cache. It stays null until the first _$_findCachedViewById call.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131427387);
        this.setSupportActionBar((Toolbar) this._$_findCachedViewById(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        // Guarded because getSupportActionBar may return null.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        ((Toolbar) this._$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
            // Finishing pops this screen and returns to whichever activity launched it.
            PrivacyPolicyActivity.this.finish();
            }
        });
        TextView titleView = (TextView) this._$_findCachedViewById(R.id.toolbarTitle);
        titleView.setText("隐私政策");
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

}
