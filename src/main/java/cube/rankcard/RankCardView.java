/*
 * Contract through which RankCardPresenter sets the card title and hands over its resolved games.
 */
package cube.rankcard;

import app.gamesdk.core.cube.CubeView;

import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.List;

public interface RankCardView extends CubeView {

    void setTitle(String title);

    void showGames(List<GameInfo> games);
}
