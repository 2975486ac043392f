/*
 * Creates rank card rows for a CubeCardAdapter: a layout whose view type is "ranking" is matched,
 * inflated from the rank item layout and wrapped in a RankCardViewHolder.
 */
package cube.rankcard;

import app.gamesdk.core.common.list.card.BaseCardFactory;
import app.gamesdk.core.cube.CubeCardAdapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.synolix.weather.R;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

/**
 * 直击排行榜卡片
 */
public class RankCardViewFactory extends BaseCardFactory {

    public RankCardViewFactory(CubeCardAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_rank;
    }

    @Override
    public boolean matches(Object data, int position) {
        // data must be a CubeLayoutInfo; the cast throws for any other type.
        return matchesRanking((CubeLayoutInfo) data, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return createHolder(view);
    }

    public RankCardViewHolder createHolder(View view) {
        return new RankCardViewHolder(view);
    }

    public boolean matchesRanking(CubeLayoutInfo layout, int position) {
        // Calling equals on the literal means a null view type simply does not match.
        return "ranking".equals(layout.getView());
    }
}
