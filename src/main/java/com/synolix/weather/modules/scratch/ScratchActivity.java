/*
 * Shows the scratch screen. It gives the status bar a fixed red colour with dark icons, loads the
 * layout, and closes when the back button is tapped. Other code opens it through the static
 * Companion's startActivity(context), which builds a SingleTopIntent for this class. View lookups
 * use a map from view id to View that is created on first use.
 */
package com.synolix.weather.modules.scratch;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.gyf.barlibrary.ImmersionBar;
import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.SingleTopIntent;

import java.util.HashMap;

public final class ScratchActivity extends BaseActivity {
    /**
     * Id-to-View cache. It is created lazily and emptied by _$_clearFindViewByIdCache.
     */
    public HashMap _$_findViewCache;
    /**
     * Single shared Companion instance. It is built through the marker constructor with null.
     */
    public static final ScratchActivity.Companion Companion = new ScratchActivity.Companion(null);

    @Override
    public void setStatusBarColor() {
        // fitsSystemWindows(true) keeps the content below the status bar. statusBarDarkFont(true)
        // gives dark icons on the "#FF3D58" background. init() applies the settings to this
        // activity.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor("#FF3D58").init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back button is looked up after setContentView, because findViewById finds nothing
        // before a layout is set.
        this.setContentView(2131427370);
        ((ImageView)this._$_findCachedViewById(R.id.backBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ScratchActivity.this.finish();
            }
        });
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {

            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);

        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    public static final class Companion {
        /**
         * The given context is used both to build the intent and to start the activity.
         */
        public final void startActivity(Context context) {
            context.startActivity(new SingleTopIntent(context, ScratchActivity.class));
        }

        public Companion() {
        }

        // synthetic constructor
        public Companion(DefaultConstructorMarker $constructor_marker) {
            // The marker argument is ignored, and this overload only delegates to the no-argument
            // constructor.
            this();
        }
    }
}
