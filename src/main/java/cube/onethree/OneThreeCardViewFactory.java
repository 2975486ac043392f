/*
 * Card factory for a CubeCardAdapter. matches decides whether an item is this card, getLayoutId
 * names the row layout, and createViewHolder wraps the inflated view in OneThreeCardViewHolder.
 */
package cube.onethree;

import app.gamesdk.core.common.list.card.BaseCardFactory;
import app.gamesdk.core.cube.CubeCardAdapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.synolix.weather.R;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

/**
 * 1+3 卡片: the layouts whose view is "onethree".
 */
public class OneThreeCardViewFactory extends BaseCardFactory {

    public OneThreeCardViewFactory(CubeCardAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_onethree;
    }

    @Override
    public boolean matches(Object data, int position) {
        // data must be a CubeLayoutInfo, or the cast throws. A null view name does not match,
        // because equals is called on the literal.
        return "onethree".equals(((CubeLayoutInfo) data).getView());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new OneThreeCardViewHolder(view);
    }
}
