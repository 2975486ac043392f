package cube.onethree;

import app.gamesdk.core.cube.CubeView;

import android.net.Uri;

import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.List;

/**
 * View for the 1+3 card: a title, an action shown as text or icon that opens its URI, and the
 * games in display order.
 */
public interface OneThreeCardView extends CubeView {

    void hide();

    boolean isVisible();

    void setTitle(String title);

    void setActionText(String text, Uri target);

    void setActionIcon(String iconUrl, Uri target);

    void showGames(List<GameInfo> games);
}
