package app.gamesdk.core.cache.holder;

import app.gamesdk.core.common.presenter.BasePresenter;
import app.gamesdk.core.cube.CubeCardAdapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

/**
 * Holder of one game-centre card: its presenter is made on the first bind and fed each layout
 * entry bound to it.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BasePresenter presenter;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract BasePresenter createPresenter();

    public void bind(CubeLayoutInfo layout, CubeCardAdapter adapter, int position) {
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.onBind(layout, position);
    }

    public void unbind() {
        if (presenter != null) {
            presenter.registerListener();
        }
    }
}
