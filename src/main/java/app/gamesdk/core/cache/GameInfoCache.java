package app.gamesdk.core.cache;

import app.gamesdk.core.CubeModel;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfoWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The games the layout and game-info answers described, by game id, for this process.
 */
public class GameInfoCache {
    public static final Map<String, GameInfo> games = new HashMap<>();

    public interface LoadCallback {
        void onLoaded(List<GameInfo> list);
    }

    public static synchronized GameInfo get(String gameId) {
        return games.get(gameId);
    }

    public static synchronized void save(List<GameInfoWrapper> wrappers) {
        if (wrappers == null) {
            return;
        }
        for (GameInfoWrapper wrapper : wrappers) {
            if (wrapper != null && wrapper.getInfo() != null) {
                games.put(wrapper.getInfo().getGameId(), wrapper.getInfo());
            }
        }
    }

    /**
     * Delivers the games of these ids, in their order, leaving out unknown ones; ids not cached are
     * requested from the server first (CubeModel caches what it gets).
     */
    public static void load(final List<String> gameIds, final LoadCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String id : gameIds) {
            if (get(id) == null) {
                missing.add(id);
            }
        }
        if (missing.isEmpty()) {
            callback.onLoaded(collect(gameIds, new ArrayList<GameInfo>()));
            return;
        }
        CubeModel.requestGameInfo(missing, new CubeModel.GameInfoCallback() {
            @Override
            public void onLoaded(List<GameInfo> gameInfoList) {
                callback.onLoaded(collect(gameIds, gameInfoList));
            }

            @Override
            public void onFailure() {
                callback.onLoaded(collect(gameIds, new ArrayList<GameInfo>()));
            }
        });
    }

    /** The games of these ids, from the cache or else from the fetched ones. */
    public static List<GameInfo> collect(List<String> gameIds, List<GameInfo> fetched) {
        List<GameInfo> list = new ArrayList<>();
        for (String id : gameIds) {
            GameInfo info = get(id);
            for (int i = 0; info == null && i < fetched.size(); i++) {
                if (id.equals(fetched.get(i).getGameId())) {
                    info = fetched.get(i);
                }
            }
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }
}
