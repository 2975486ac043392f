/*
 * Shows the same layout resource as AboutActivity and attaches no listeners or data, so the screen
 * holds only what that layout declares; its view cache helpers are present, but nothing in this
 * class calls them.
 */
package com.synolix.weather.modules.me;

import android.os.Bundle;
import android.view.View;

import com.synolix.weather.BaseActivity;

import java.util.HashMap;

public final class InvitePosterActivity extends BaseActivity {
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427356);
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // The cache map is allocated only on the first lookup.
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
