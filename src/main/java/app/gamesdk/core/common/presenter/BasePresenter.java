package app.gamesdk.core.common.presenter;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

/**
 * Presenter of one game-centre card: the holder binds it to a layout entry of a scene and
 * releases it on unbind.
 */
public abstract class BasePresenter<V> {
    public final V view;
    public String scene = "main";

    public BasePresenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public String getScene() {
        return scene;
    }

    public abstract void onBind(CubeLayoutInfo data, int position);

    /** Called when the holder is unbound. */
    public void registerListener() {
    }
}
