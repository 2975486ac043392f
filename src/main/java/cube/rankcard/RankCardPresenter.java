/*
 * Fills a rank card from caches. onBind reads the RankCardDescInfo for the scene and layout id
 * from DataCache, sets its title and resolves its game ids through GameInfoCache. Ids the cache
 * lacks are requested from CubeModel, and the combined list reaches the view through a main-looper
 * handler.
 */
package cube.rankcard;

import app.gamesdk.core.CubeModel;
import app.gamesdk.core.cache.GameInfoCache;
import app.gamesdk.core.cache.data.DataCache;
import app.gamesdk.core.common.presenter.BasePresenter;
import app.gamesdk.core.util.CollectionUtils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.gamedata.bean.RankCardDescInfo;

import java.util.ArrayList;
import java.util.List;

public class RankCardPresenter extends BasePresenter<RankCardView> {

    public Handler handler = new Handler(Looper.getMainLooper());

    public RankCardPresenter(RankCardView view) {
        super(view);
    }

    @Override
    public void onBind(CubeLayoutInfo data, int position) {
        // A missing description or an empty id list returns before the title is set or any game is
        // loaded.
        DataCache dataCache = DataCache.getInstance();
        RankCardDescInfo descInfo = (RankCardDescInfo) dataCache.get(getScene(), data.getId());
        if (descInfo == null || CollectionUtils.isEmpty(descInfo.getData())) {
            return;
        }
        // 设置标题
        getView().setTitle(descInfo.getTitle());
        List<String> data1 = descInfo.getData();
        if (CollectionUtils.isNotEmpty(data1)) {
            // 加载各个游戏信息
            loadGames(data1);
        }
    }

    public final void loadGames(List<String> gameInfos) {
        List<GameInfo> gameInfoList = buildGameInfos(gameInfos);
        List<String> missions = findMissingIds(gameInfos, gameInfoList);
        // When every id is cached, the view is updated at once on the calling thread; otherwise it
        // waits for CubeModel.
        if (missions.size() == 0) {
            getView().showGames(gameInfoList);
        } else {
            fetchMissingGames(gameInfoList, missions);
        }
    }

    /**
     * Returns the ids with no GameInfo of equal id, in input order: ids [a, b, c] with games for a
     * and c give [b]. A missing id listed twice is returned twice.
     */
    public final List<String> findMissingIds(List<String> ids, List<GameInfo> games) {
        List<String> missions = new ArrayList<>();
        for (String gameId : ids) {
            boolean exist = false;
            for (GameInfo info : games) {
                if (TextUtils.equals(gameId, info.getGameId())) {
                    exist = true;
                }
            }
            if (!exist) {
                missions.add(gameId);
            }
        }
        return missions;
    }

    public final void showGames(List<GameInfo> games) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getView().showGames(games);
            }
        });
    }

    /**
     * Fetched games are appended after the cached ones, so rank order can change: with ids [a, b,
     * c] and b uncached the view receives [a, c, b], and the holder puts c in the second slot. On
     * failure only the cached games are shown.
     */
    public final void fetchMissingGames(List<GameInfo> games, List<String> missions) {
        CubeModel.requestGameInfo(missions, new CubeModel.GameInfoCallback() {
            @Override
            public void onLoaded(List<GameInfo> remainGames) {
                if (CollectionUtils.isNotEmpty(remainGames)) {
                    games.addAll(remainGames);
                }
                updateGames(RankCardPresenter.this, games);
            }

            @Override
            public void onFailure() {
                updateGames(RankCardPresenter.this, games);
            }
        });
    }

    /**
     * Keeps only the ids found in GameInfoCache, in the order of data; the rest are left for
     * findMissingIds.
     */
    public final List<GameInfo> buildGameInfos(List<String> data) {
        List<GameInfo> gameInfos = new ArrayList<>();
        for (String gameId : data) {
            GameInfo gameInfo = GameInfoCache.get(gameId);
            if (gameInfo == null) {
                continue;
            }
            gameInfos.add(gameInfo);
        }
        return gameInfos;
    }

    /**
     * Static bridge the anonymous callback uses to reach showGames.
     */
    public static void updateGames(RankCardPresenter presenter, List<GameInfo> games) {
        presenter.showGames(games);
    }
}
