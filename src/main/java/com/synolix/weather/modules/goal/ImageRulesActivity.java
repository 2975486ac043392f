/*
 * Shows a rule screen made of a toolbar title and one image, both supplied by the caller. The
 * companion's start method puts the title under "RULE_TITLE" and a drawable resource id under
 * "DRAWABLE_RES", and onCreate reads them back with the same keys. The toolbar's navigation button
 * closes the screen. Views come from a per-instance cache keyed by view id.
 */
package com.synolix.weather.modules.goal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.SingleTopIntent;

import java.util.HashMap;

public final class ImageRulesActivity extends BaseActivity {

    /**
     * Map from view id to the view found for it; created on the first lookup and emptied by the
     * clear method.
     */
    public HashMap cachedViews;
    public static final ImageRulesCompanion companion = new ImageRulesCompanion();


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427373);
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
        // When "DRAWABLE_RES" is absent, the fixed resource id given as the default is shown
        // instead.
        int intExtra = getIntent().getIntExtra("DRAWABLE_RES", 2131165896);
        // getStringExtra yields null when "RULE_TITLE" is absent, and that value goes straight
        // into the toolbar title.
        String stringExtra = getIntent().getStringExtra("RULE_TITLE");
        TextView textView = (TextView) _$_findCachedViewById(R.id.toolbarTitle);
        textView.setText(stringExtra);
        ((ImageView) _$_findCachedViewById(R.id.imageRuleImg)).setImageResource(intExtra);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for the id, or else calls findViewById and caches the result; a
     * stored null reads back as null, so that id is searched again next time.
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

    public static final class ImageRulesCompanion {
        public ImageRulesCompanion() {
        }

        /**
         * The int must be a drawable resource id, because onCreate passes it to setImageResource.
         */
        public final void start(Context context, String title, int i) {
            SingleTopIntent singleTopIntent = new SingleTopIntent(context, ImageRulesActivity.class);
            singleTopIntent.putExtra("RULE_TITLE", title);
            singleTopIntent.putExtra("DRAWABLE_RES", i);
            context.startActivity(singleTopIntent);
        }
    }
}
