/*
 * Static earnings-guide screen: it installs the toolbar as the action bar with the default title
 * hidden, shows its own title text, and finishes when the toolbar's navigation icon is tapped. The
 * rest of the page comes from its layout alone, and no data is loaded here.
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

public final class EarnStrategyActivity extends BaseActivity {
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427361);
        setSupportActionBar((Toolbar) _$_findCachedViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the default title is hidden only when an action
        // bar exists; the custom title TextView shows the name instead.
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EarnStrategyActivity.this.finish();
            }
        });
        TextView textView = (TextView) _$_findCachedViewById(R.id.toolbarTitle);
        textView.setText("赚钱攻略");
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // The id-to-view cache is built lazily, and ids that resolve to null are looked up again
        // on each call, because their null entry reads as a miss.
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

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
