/*
 * Fetches cube layouts, partial layouts and game details over HTTP POST, parses the JSON replies
 * with Gson and hands the results to caller callbacks. fetchLayout can first replay a cached
 * layout body from disk and then always requests the network. handleLayoutResponse stores card
 * descriptions in DataCache, game data in GameInfoCache and the raw body in the layout cache file.
 * Failures for the "main" scene are replaced by a bundled default layout. Every request body
 * carries order_version, and the successful paths of handleLayoutResponse, parsePartLayout and
 * parseGameInfo write the server's value back through setOrderVersion, to a static field and to
 * HashUtils storage.
 */
package app.gamesdk.core;

import sdk.account.GameUrls;
import sdk.account.ParamBuilder;
import app.gamesdk.core.data.DefaultDataLoader;
import app.gamesdk.core.data.LayoutViewConfig;
import app.gamesdk.core.cache.GameInfoCache;
import app.gamesdk.core.cache.data.DataCache;
import app.gamesdk.core.common.log.Logger;
import app.gamesdk.core.util.CacheFileUtils;
import app.gamesdk.core.util.CollectionUtils;
import app.gamesdk.core.util.HashUtils;
import app.gamesdk.core.util.HttpClient;
import app.gamesdk.core.util.PathUtils;
import app.gamesdk.core.util.SdkInfo;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfoWrapper;
import com.cmcm.cmgame.gamedata.bean.RankCardDescInfo;
import com.cmcm.cmgame.gamedata.response.GetGameInfoRes;
import com.cmcm.cmgame.gamedata.response.GetLayoutRes;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CubeModel {
    /**
     * These are the endpoints for the full layout config, for one view's extra items (part) and
     * for game details by id; each takes a JSON body built by the matching build...Params method.
     */
    public static final String layoutConfigUrl = GameUrls.BASE_URL + "/operate/layout/config";
    public static final String layoutPartUrl = GameUrls.BASE_URL + "/operate/layout/config/part";
    public static final String layoutGamesUrl = GameUrls.BASE_URL + "/operate/layout/games";

    /**
     * In-memory copy of the stored order version; 0 means it has not been read from HashUtils or
     * never set, and getOrderVersion rereads storage while it stays 0.
     */
    public static int orderVersion = 0;

    /**
     * isCacheData is true for a replayed cache body and for the bundled default layout. One fetch
     * can reach this callback more than once, for example a cached layout first and the network
     * layout later.
     */
    public interface LayoutCallback {
        void onLayoutLoaded(List<CubeLayoutInfo> layoutInfoList, boolean isCacheData);

        void onLayoutError(Throwable t);
    }

    public interface PartLayoutCallback {
        void onLoaded(List<CubeLayoutInfo> layoutInfoList);

        void onError(Throwable t);
    }

    /**
     * onFailure carries no cause; the throwable, when there is one, is only logged.
     */
    public interface GameInfoCallback {
        void onLoaded(List<GameInfo> gameInfoList);

        void onFailure();
    }

    /**
     * Network only: no cache is read first, but a successful reply still overwrites the layout
     * cache file.
     */
    public static void requestLayout(final String layoutId, final LayoutCallback callback) {
        fetchLayout(layoutId, callback, false);
    }

    /**
     * Requests more items for a single view. The cursor and the action's rule go in the extend
     * object, and the rule stays empty when the card has no action or no description.
     */
    public static void requestLayoutPart(final String scene, final String view, final String id, GameCardDescInfo gameCardDescInfo, final PartLayoutCallback callback) {
        String cursor = gameCardDescInfo != null ? gameCardDescInfo.getCursor() : null;
        String rule = "";
        GameCardDescInfo.ActionInfo actionInfo = gameCardDescInfo != null ? gameCardDescInfo.getAction() : null;
        if (actionInfo != null) {
            rule = actionInfo.getRule();
        }
        String strParam = buildPartLayoutParams(scene, view, id, cursor, rule);
        // Headers are computed from the same serialized string that is sent as the body.
        RequestBody body = RequestBody.create(HttpClient.JSON_MEDIA_TYPE, strParam);
        Headers headers = HttpClient.buildHeaders(strParam);
        HttpClient.post(layoutPartUrl, headers, body, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                // Part replies go only to parsePartLayout; they are not written to the layout
                // cache or to DataCache.
                onLayoutPartResponse(body, callback);
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
                Logger.error("gamesdk_GameData", "requestLayoutPartData", t);

            }
        });
    }

    /**
     * idList must be non-null, because buildGameInfoParams iterates it without a check; an empty
     * list sends an empty game_ids array.
     */
    public static void requestGameInfo(List<String> idList, final GameInfoCallback callback) {
        String strParam = buildGameInfoParams(idList);
        RequestBody body = RequestBody.create(HttpClient.JSON_MEDIA_TYPE, strParam);
        Headers headers = HttpClient.buildHeaders(strParam);
        HttpClient.post(layoutGamesUrl, headers, body, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                onGameInfoResponse(body, callback);
            }

            @Override
            public void onFailure(Throwable t) {
                onGameInfoRequestFailed(t, callback);
            }
        });
    }

    /**
     * With cacheRequestOnly true, the cached body (or, for "main" without a cache, the default
     * layout) is delivered on the calling thread first, and the network request below still runs,
     * so the callback can fire twice. An empty cache for any other scene just waits for the
     * network reply.
     */
    public static void fetchLayout(final String layoutId, final LayoutCallback callback, boolean cacheRequestOnly) {
        if (cacheRequestOnly) {
            String json = readLayoutCache(layoutId);
            if (!TextUtils.isEmpty(json)) {
                handleLayoutResponse(layoutId, json, callback, true);
            } else {
                // Without a cache the main scene falls back to the bundled default layout
                if ("main".equals(layoutId)) {
                    useDefaultLayoutData(callback);
                }
            }
        }

        String strParam = buildLayoutParams(layoutId);
        RequestBody body = RequestBody.create(HttpClient.JSON_MEDIA_TYPE, strParam);
        Headers headers = HttpClient.buildHeaders(strParam);
        HttpClient.post(layoutConfigUrl, headers, body, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                onLayoutResponse(layoutId, body, callback, false);
            }

            @Override
            public void onFailure(Throwable t) {
                onLayoutRequestFailed(layoutId, callback, t);
                Logger.error("gamesdk_GameData", "onRequestLayoutDataFailed", t);
            }
        });
    }

    /**
     * Overwrites the per-scene file named by getLayoutCacheFile with the raw response body.
     */
    public static void saveLayoutCache(String layoutId, String body) {
        CacheFileUtils.writeFile(getLayoutCacheFile(layoutId), body);
    }

    @Nullable
    public static String readLayoutCache(String layoutId) {
        return CacheFileUtils.readFile(getLayoutCacheFile(layoutId));
    }

    /**
     * The on... and handle... methods below only forward to the parse and notify helpers;
     * handleGameInfoFailure also logs, after the callback has been notified.
     */
    public static void onLayoutRequestFailed(String layoutId, LayoutCallback callback, Throwable t) {
        notifyLayoutError(layoutId, callback, t);
    }

    public static void onLayoutPartResponse(String body, PartLayoutCallback callback) {
        parsePartLayout(body, callback);
    }

    public static void onGameInfoResponse(String body, GameInfoCallback callback) {
        parseGameInfo(body, callback);
    }

    public static void onLayoutResponse(String layoutId, String body, LayoutCallback callback, boolean isCacheData) {
        handleLayoutResponse(layoutId, body, callback, isCacheData);
    }

    public static void onGameInfoRequestFailed(Throwable t, GameInfoCallback callback) {
        handleGameInfoFailure(t, callback);
    }

    public static void handleGameInfoFailure(Throwable t, GameInfoCallback callback) {
        onGameInfoFailed(callback);
        Logger.error("gamesdk_GameData", "onRequestGameInfoFailed", t);
    }

    /**
     * A null callback skips parsing entirely, so order_version is not updated either. Success
     * needs a parsed, successful response with a non-empty layout list. order_version is stored
     * only after onLoaded returns, and an exception thrown by onLoaded is caught and reported
     * through onError as well.
     */
    public static void parsePartLayout(String body, PartLayoutCallback callback) {
        if (callback == null) {
            return;
        }

        if (TextUtils.isEmpty(body)) {
            callback.onError(new RuntimeException("Response was empty."));
            return;
        }

        try {
            GetLayoutRes response = new Gson().fromJson(body, GetLayoutRes.class);
            if (response == null || response.isNotSuccessful()) {
                callback.onError(new RuntimeException("The request was failed."));
                return;
            }

            List<CubeLayoutInfo> layoutInfoList = response.getLayout();
            if (CollectionUtils.isEmpty(layoutInfoList)) {
                callback.onError(new RuntimeException("The data was invalid."));
                return;
            }
            callback.onLoaded(layoutInfoList);
            setOrderVersion(response.getOrderVersion());
        } catch (Exception e) {
            callback.onError(e);
            Logger.error("CubeModel", "onRequestLayoutDataSuccess", e);
        }
    }

    /**
     * Delivery order: copy the infos, call onLoaded, store order_version, then cache the wrappers.
     * An exception at any step, including one from the callback, is caught and turned into
     * onFailure, so a callback can see onLoaded followed by onFailure, and the cache then stays
     * unsaved.
     */
    public static void parseGameInfo(String body, GameInfoCallback callback) {
        try {
            GetGameInfoRes res = new Gson().fromJson(body, GetGameInfoRes.class);
            if (res == null || res.isNotSuccessful()) {
                onGameInfoFailed(callback);
                return;
            }

            List<GameInfoWrapper> wrappers = res.getData();
            if (CollectionUtils.isEmpty(wrappers)) {
                onGameInfoFailed(callback);
                return;
            }

            // 返回出去的是副本
            List<GameInfo> list = cloneGameInfos(wrappers);
            onGameInfoLoaded(callback, list);
            setOrderVersion(res.getOrderVersion());
            GameInfoCache.save(wrappers);
        } catch (Exception e) {
            onGameInfoFailed(callback);
            Logger.error("CubeModel", "onRequestGameInfoSuccess", e);
        }
    }

    /**
     * org.json's put with a null value removes the key, so a null cursor or rule is left out of
     * extend. Example: cursor "c1" with no action gives views
     * [{"view":view,"id":id,"extend":{"rule":"","cursor":"c1"}}]. A JSONException is only logged,
     * and whatever was built so far is still serialized.
     */
    public static String buildPartLayoutParams(String scene, String view, String id, String cursor, String rule) {
        JSONObject jsonParam = new JSONObject();

        try {
            jsonParam.put("common", new ParamBuilder().buildRequestParams());
            JSONArray viewsArray = new JSONArray();
            JSONObject viewsItem = new JSONObject();
            viewsItem.put("view", view);
            viewsItem.put("id", id);
            JSONObject extendObject = new JSONObject();
            extendObject.put("rule", rule);
            extendObject.put("cursor", cursor);
            viewsItem.put("extend", extendObject);
            viewsArray.put(viewsItem);
            jsonParam.put("views", viewsArray);
            jsonParam.put("scene_id", scene);
            jsonParam.put("order_version", getOrderVersion());
        } catch (JSONException e) {
            Log.e("TAG", "requestPartLayout ", e);
        }

        return jsonParam.toString();
    }

    /**
     * Asks for every view listed in LayoutViewConfig.VIEWS, each as {"view": name} with no id or
     * extend, under the given scene_id.
     */
    public static String buildLayoutParams(String layoutId) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("common", new ParamBuilder().buildRequestParams());
            JSONArray viewsArray = new JSONArray();
            for (String item : LayoutViewConfig.VIEWS) {
                JSONObject viewsItem = new JSONObject();
                viewsItem.put("view", item);
                viewsArray.put(viewsItem);
            }
            jsonParam.put("views", viewsArray);
            jsonParam.put("scene_id", layoutId);
            jsonParam.put("order_version", getOrderVersion());
        } catch (JSONException e) {
            Log.e("TAG", "getRequestLayoutParams ", e);
        }
        return jsonParam.toString();
    }

    public static String buildGameInfoParams(List<String> idList) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("common", new ParamBuilder().buildRequestParams());
            JSONArray viewsArray = new JSONArray();
            for (String item : idList) {
                viewsArray.put(item);
            }
            jsonParam.put("game_ids", viewsArray);
            jsonParam.put("order_version", getOrderVersion());
        } catch (JSONException e) {
            Log.e("TAG", "getRequestGameInfoParams ", e);
        }
        return jsonParam.toString();
    }

    /**
     * Example: storage holds 5 and the field is 0 after a restart; the first call reads 5 and
     * keeps it, and later calls return the field without touching storage. A stored 0 is reread on
     * every call.
     */
    public static int getOrderVersion() {
        if (orderVersion > 0) return orderVersion;
        orderVersion = HashUtils.getInt("sp_sdk_cube_order_version", 0);
        return orderVersion;
    }

    /**
     * Writes to storage only when the value differs from the in-memory field; if the field is
     * still 0 because it was never loaded and the new value is also 0, nothing is written.
     */
    public static void setOrderVersion(int order) {
        if (orderVersion == order) return;

        orderVersion = order;
        HashUtils.putInt("sp_sdk_cube_order_version", order);
    }

    public static void onGameInfoLoaded(GameInfoCallback callback, List<GameInfo> list) {
        if (callback != null) {
            callback.onLoaded(list);
        }
    }

    public static void onGameInfoFailed(GameInfoCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    /**
     * Builds the result from each wrapper's clone() in wrapper order. A wrapper whose info is null
     * throws, which parseGameInfo catches and reports as onFailure.
     */
    public static List<GameInfo> cloneGameInfos(List<GameInfoWrapper> wrappers) {
        List<GameInfo> list = new ArrayList<>(wrappers.size());
        for (GameInfoWrapper wrapper : wrappers) {
            list.add(wrapper.getInfo().clone());
        }
        return list;
    }

    public static void onLayoutFailed(LayoutCallback callback, Throwable t) {
        if (callback != null) {
            callback.onLayoutError(t);
        }
    }

    public static void onLayoutLoaded(LayoutCallback callback, List<CubeLayoutInfo> layoutInfoList, boolean isCacheData) {
        if (callback != null) {
            callback.onLayoutLoaded(layoutInfoList, isCacheData);
        }
    }

    /**
     * The bundled file must hold both a non-empty layout and non-empty game data; otherwise the
     * callback gets onLayoutError. The card descriptions are kept, the layout is delivered with
     * isCacheData true, and the game data is cached after the callback.
     */
    public static void useDefaultLayoutData(LayoutCallback callback) {
        Log.d("CubeModel", "useDefaultLayoutData: ");
        GetLayoutRes response = DefaultDataLoader.load("cmgamesdk_layout_main.json", GetLayoutRes.class);
        if (response == null) {
            Log.d("CubeModel", "useDefaultLayoutData: fail");
            onLayoutFailed(callback, new RuntimeException("Get default data failed."));
            return;
        }

        List<CubeLayoutInfo> layoutInfoList = response.getLayout();
        List<GameInfoWrapper> gameInfoList = response.getData();
        // Both lists must be non-empty; the log shows which check failed, for example "true false"
        // when only the game data is missing.
        if (!CollectionUtils.isNotEmpty(layoutInfoList) || !CollectionUtils.isNotEmpty(gameInfoList)) {
            Log.d("CubeModel", "useDefaultLayoutData layoutInfoList=" + CollectionUtils.isNotEmpty(layoutInfoList)
                    + " " + CollectionUtils.isNotEmpty(gameInfoList));
            onLayoutFailed(callback, new RuntimeException("Default data is invalid."));
            return;
        }
        Log.d("CubeModel", "useDefaultLayoutData: " + layoutInfoList.size());

        // Card descriptions always go under "main", since only that scene falls back to this file.
        saveCardDescs("main", layoutInfoList);
        onLayoutLoaded(callback, layoutInfoList, true);
        GameInfoCache.save(gameInfoList);
    }

    /**
     * On success the steps run in this order: store the payload, report it if pending, store
     * order_version, cache game data and card descriptions, notify, then persist the body. Cached
     * bodies are parsed but never rewritten. A missing respCommon, or an exception thrown by the
     * callback, is caught and goes through notifyLayoutError, so for "main" the default layout can
     * follow a delivered network layout.
     */
    public static void handleLayoutResponse(String layoutId, String body, LayoutCallback callback, boolean isCacheData) {
        if (TextUtils.isEmpty(body)) {
            notifyLayoutError(layoutId, callback, new RuntimeException("Response was empty."));
            return;
        }

        try {
            GetLayoutRes response = new Gson().fromJson(body, GetLayoutRes.class);
            if (response == null || response.isNotSuccessful()) {
                notifyLayoutError(layoutId, callback, new RuntimeException("The request was failed."));
                return;
            }

            List<CubeLayoutInfo> layoutInfoList = response.getLayout();
            if (CollectionUtils.isEmpty(layoutInfoList)) {
                notifyLayoutError(layoutId, callback, new RuntimeException("The data was invalid."));
                return;
            }
            String payload = response.getRespCommon().getPayload();
            HashUtils.putString("sp_layout_payload", payload);
            CubeSdkInitializer.reportPayload(payload);
            setOrderVersion(response.getOrderVersion());
            // The storage steps run before onLayoutLoaded, so a callback reading DataCache or
            // GameInfoCache sees this reply's data.
            GameInfoCache.save(response.getData());
            saveCardDescs(layoutId, layoutInfoList);
            onLayoutLoaded(callback, layoutInfoList, isCacheData);

            // On this path, only bodies that passed every check above are written to the cache
            // file.
            if (!isCacheData) {
                saveLayoutCache(layoutId, body);
            }
        } catch (Exception e) {
            Logger.error("CubeModel", "onRequestLayoutDataSuccess", e);
            notifyLayoutError(layoutId, callback, e);
        }
    }

    /**
     * Keeps each card's description where its presenter reads it (DataCache, by scene and card
     * id): a "ranking" card's as a RankCardDescInfo, the others' as a GameCardDescInfo.
     */
    public static void saveCardDescs(String scene, List<CubeLayoutInfo> layoutInfoList) {
        Gson gson = new Gson();
        for (CubeLayoutInfo info : layoutInfoList) {
            Class<?> type = "ranking".equals(info.getView()) ? RankCardDescInfo.class : GameCardDescInfo.class;
            // A card whose data fails to parse throws out of the loop and leaves the earlier cards
            // stored; in handleLayoutResponse this happens before the callback is notified.
            DataCache.getInstance().put(scene, info.getId(), gson.fromJson(info.getData(), type));
        }
    }

    /**
     * For "main" the original throwable is dropped and the default layout is tried; the callback
     * gets onLayoutError only if that bundled data is missing or invalid.
     */
    public static void notifyLayoutError(String layoutId, LayoutCallback callback, Throwable t) {
        if ("main".equals(layoutId)) {
            useDefaultLayoutData(callback);
        } else {
            onLayoutFailed(callback, t);
        }
    }

    /**
     * Example: layoutId "main" gives the cache directory path, passed through
     * PathUtils.addSeparator, followed by layout_main.cache. Without a cache directory an empty
     * string is returned and handed on to CacheFileUtils.
     */
    public static String getLayoutCacheFile(String layoutId) {
        File cacheDir = CacheFileUtils.getCacheDir(SdkInfo.getAppContext());
        if (cacheDir == null) {
            return "";
        }
        String filename = String.format("layout_%s.cache", layoutId);
        String baseDir = PathUtils.addSeparator(cacheDir.getPath());
        return baseDir + filename;
    }
}
