/*
 * Keeps a short history of recently played games as a JSON list in key-value storage under
 * "LASTPLAY_GAMELIST", ordered oldest first. recordPlay reads the history with getRecentGames,
 * moves or adds the game to the end, trims it to six entries, saves it back and sends a local
 * broadcast. fetchRecentGames reads the same history newest first, loads full GameInfo objects
 * through GameInfoCache, and copies each stored play time onto the matching GameInfo with
 * setLastPlayTimes.
 */
package app.gamesdk.core;

import app.gamesdk.core.cache.GameInfoCache;
import app.gamesdk.core.common.log.Logger;
import app.gamesdk.core.util.CollectionUtils;
import app.gamesdk.core.util.HashUtils;
import app.gamesdk.core.util.SdkInfo;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cmcm.cmgame.bean.PlayGameBean;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameHistory {
    /**
     * Same as setLastPlayTimes but typed loosely, so the anonymous callback can pass its lists
     * without casts.
     */
    public static List attachLastPlayTimes(List games, List plays) {
        setLastPlayTimes(games, plays);
        return games;
    }

    /**
     * With no history, the callback still fires, with an empty list, so callers always get an
     * answer.
     */
    public static void fetchRecentGames(GameInfoCache.LoadCallback callback) {
        List<PlayGameBean> recent = getRecentGames(6);
        if (recent == null || recent.isEmpty()) {
            if (callback != null) {
                callback.onLoaded(new ArrayList());
            }
            return;
        }
        // Example: stored [a, b, c] (c played last) gives the request [c, b, a].
        int size = recent.size();
        List<String> gameIds = new ArrayList<>(size);
        // Newest entries are stored last, so request them in reverse order
        for (int i = size - 1; i >= 0; i--) {
            gameIds.add(recent.get(i).getGameId());
        }
        GameInfoCache.load(gameIds, new GameInfoCache.LoadCallback() {
            @Override
            public void onLoaded(List<GameInfo> list) {
                // recent is the history read above, so the play times match what was requested.
                attachLastPlayTimes(list, recent);
                if (callback != null) {
                    callback.onLoaded(list);
                }
            }
        });
    }

    /**
     * Returns at most max entries, taken from the end of the stored list because that is where the
     * newest entries are. Example: 8 stored and max 6 gives entries 2 through 7. An empty string,
     * bad JSON or any exception gives a new empty list, but a JSON null gives null, so callers
     * check for null.
     */
    public static List<PlayGameBean> getRecentGames(int max) {
        try {
            String json = HashUtils.getString("LASTPLAY_GAMELIST", "");
            if (!TextUtils.isEmpty(json)) {
                List<PlayGameBean> games = (List<PlayGameBean>) new Gson().fromJson(json, new TypeToken<List<PlayGameBean>>() {
                }.getType());
                if (games == null || games.size() <= max) {
                    return games;
                }
                int size = games.size();
                // subList is a view backed by the parsed list, not a copy.
                return games.subList(size - max, size);
            }
        } catch (Exception e) {
            Logger.error("gamesdk_GameData", "fetch last play games error", e);
        }
        return new ArrayList();
    }

    /**
     * Moves gameId to the end of the history with the current time, so a game replayed later
     * becomes the newest entry and is never listed twice.
     */
    public static void recordPlay(String gameId, int playDuration) {
        if (gameId == null) {
            return;
        }
        // Plays with a duration under 5 are not recorded at all.
        if (playDuration < 5) {
            return;
        }
        List<PlayGameBean> games = getRecentGames(6);
        if (games == null) {
            return;
        }
        if (!games.isEmpty()) {
            // Linear search for an existing entry with the same id; -1 means the game is not in
            // the history yet.
            int index = 0;
            while (true) {
                if (index >= games.size()) {
                    index = -1;
                    break;
                } else if (TextUtils.equals(games.get(index).getGameId(), gameId)) {
                    break;
                } else {
                    index++;
                }
            }
            if (index != -1) {
                games.remove(index);
            }
            PlayGameBean playGameBean = new PlayGameBean();
            playGameBean.setGameId(gameId);
            playGameBean.setLastPlayTime(System.currentTimeMillis());
            games.add(playGameBean);
        } else {
            PlayGameBean playGameBean2 = new PlayGameBean();
            playGameBean2.setGameId(gameId);
            playGameBean2.setLastPlayTime(System.currentTimeMillis());
            games.add(playGameBean2);
        }
        // Only one entry can be added per call, so dropping index 0, the oldest, is enough to keep
        // at most six. Example: six stored plus a new game gives seven, and the first is removed.
        if (games.size() > 6) {
            games.remove(0);
        }
        if (games.size() > 0) {
            // The whole list is rewritten each time, replacing the previous JSON.
            HashUtils.putString("LASTPLAY_GAMELIST", new Gson().toJson(games));
            if (SdkInfo.getContext() != null) {
                LocalBroadcastManager.getInstance(SdkInfo.getContext()).sendBroadcast(new Intent(""));
            }
            for (PlayGameBean next : games) {
                Logger.info("gamesdk_GameData", "gameId: " + next.getGameId());
            }
        }
    }

    /**
     * For each GameInfo, the first history entry with the same id supplies its last play time.
     * GameInfo objects with no match keep their old value. The list is changed in place and
     * returned.
     */
    public static List<GameInfo> setLastPlayTimes(List<GameInfo> dataList, List<PlayGameBean> lastPlavGameList) {
        if (CollectionUtils.isEmpty(dataList) || CollectionUtils.isEmpty(lastPlavGameList)) {
            return dataList;
        }
        for (GameInfo data : dataList) {
            Iterator<PlayGameBean> it = lastPlavGameList.iterator();
            while (true) {
                if (it.hasNext()) {
                    PlayGameBean playGameBean = it.next();
                    if (TextUtils.equals(playGameBean.getGameId(), data.getGameId())) {
                        data.setLastPlayTime(playGameBean.getLastPlayTime());
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return dataList;
    }
}
