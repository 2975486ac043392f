// Stand-in for the mini-game platform's GameView (com.cmcm.cmgame, not to be had): shows the game centre's scene "main" as the
// platform's layout server describes it (CubeModel), each card made and bound by the app's copy of the platform's card classes
// (cube.*), one under the other.
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.gamesdk.core.CubeModel;
import app.gamesdk.core.cache.holder.BaseViewHolder;
import app.gamesdk.core.common.list.card.BaseCardFactory;
import app.gamesdk.core.cube.CubeCardAdapter;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

import cube.onethree.OneThreeCardViewFactory;
import cube.rankcard.RankCardViewFactory;

import java.util.List;

public class GameView extends FrameLayout {
    public GameView(Context context) {
        super(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Attaches the view to its host screen and shows the cards of scene "main" once its layout arrives. */
    public void r(final Activity activity) {
        final LinearLayout cards = new LinearLayout(activity);
        cards.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(cards);
        addView(scroll);
        final CubeCardAdapter adapter = new CubeCardAdapter("main");
        final BaseCardFactory[] factories = {new RankCardViewFactory(adapter), new OneThreeCardViewFactory(adapter)};
        CubeModel.requestLayout("main", new CubeModel.LayoutCallback() {
            @Override
            public void onLayoutLoaded(final List<CubeLayoutInfo> layouts, boolean isCacheData) {
                activity.runOnUiThread(() -> {
                    cards.removeAllViews();
                    for (int i = 0; i < layouts.size(); i++) {
                        for (BaseCardFactory factory : factories) {
                            if (factory.matches(layouts.get(i), i)) {
                                View card = LayoutInflater.from(activity).inflate(factory.getLayoutId(), cards, false);
                                ((BaseViewHolder) factory.createViewHolder(card)).bind(layouts.get(i), adapter, i);
                                cards.addView(card);
                            }
                        }
                    }
                });
            }

            @Override
            public void onLayoutError(Throwable t) {
                Log.w("GameView", "no layout for scene main", t);
            }
        });
    }
}
