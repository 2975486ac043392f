package app.gamesdk.core.common.list.card;

import app.gamesdk.core.cube.CubeCardAdapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the holders of one kind of game-centre card: the layout to inflate, which entries it takes
 * and the holder for an inflated view.
 */
public abstract class BaseCardFactory {
    public final CubeCardAdapter adapter;

    public BaseCardFactory(CubeCardAdapter adapter) {
        this.adapter = adapter;
    }

    public abstract int getLayoutId();

    public abstract boolean matches(Object data, int position);

    public abstract RecyclerView.ViewHolder createViewHolder(View view);
}
