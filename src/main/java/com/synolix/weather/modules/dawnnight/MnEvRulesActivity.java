/*
 * Shows a screen whose toolbar closes it and whose single text view displays a string passed in
 * the launching intent. The companion's start method puts that text under the "flag_rule_text"
 * extra, and onCreate reads the same key back, so the two must stay in step. Views are looked up
 * through a per-instance map that caches each findViewById result by id.
 */
package com.synolix.weather.modules.dawnnight;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.SingleTopIntent;

import java.util.HashMap;

public final class MnEvRulesActivity extends BaseActivity {

    /**
     * Map from view id to the view found for it; it stays null until the first lookup and is
     * emptied by the clear method below.
     */
    public HashMap cachedViews;
    public static final MnEvRulesCompanion companion = new MnEvRulesCompanion();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427378);
        setSupportActionBar((Toolbar) _$_findCachedViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        ((TextView) _$_findCachedViewById(R.id.textView)).setText(getIntent().getStringExtra("flag_rule_text"));
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for the id, or else calls findViewById and stores the result; a null
     * result is stored too, but because it reads back as null, that id is searched again on the
     * next call.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.cachedViews.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public static final class MnEvRulesCompanion {
        public MnEvRulesCompanion() {
        }

        /**
         * The text passed here is what onCreate shows; a null ruleT leaves the text view set to
         * null.
         */
        public final void start(Context context, String ruleT) {
            SingleTopIntent singleTopIntent = new SingleTopIntent(context, MnEvRulesActivity.class);
            singleTopIntent.putExtra("flag_rule_text", ruleT);
            context.startActivity(singleTopIntent);
        }
    }
}
