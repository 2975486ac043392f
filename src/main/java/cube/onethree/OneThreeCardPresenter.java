/*
 * Drives a card that shows a title or action and a list of games, all read from caches keyed by
 * the presenter's scene and the layout id. onBind stores the layout and looks up its
 * GameCardDescInfo in DataCache. It then decides whether the header can be shown and builds
 * GameInfo objects from GameInfoCache, asking CubeModel only for ids the cache lacks. The
 * layoutInfo and cardDesc fields are shared by the binding, refresh and exposure code. A refresh
 * starts when a "cfaction"/"refresh_card" URI matches uriHandler; it requests fresh layouts,
 * reports exposure and re-runs bindCardInfo on the main looper.
 */
package cube.onethree;

import app.gamesdk.core.CubeModel;
import app.gamesdk.core.UriListenerRegistry;
import app.gamesdk.core.UriMatcher;
import app.gamesdk.core.UriRouter;
import app.gamesdk.core.cache.GameInfoCache;
import app.gamesdk.core.cache.data.DataCache;
import app.gamesdk.core.cache.data.ExposureReporter;
import app.gamesdk.core.common.log.Logger;
import app.gamesdk.core.common.presenter.BasePresenter;
import app.gamesdk.core.util.CollectionUtils;

import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;

public class OneThreeCardPresenter extends BasePresenter<OneThreeCardView> {

    /**
     * Set on every bindCardInfo call, even when no description is cached. loadCubeLayouts and
     * uriHandler read it, so it must be set before uriHandler is registered.
     */
    public CubeLayoutInfo layoutInfo;

    /**
     * Replaced only when DataCache returns a description, so after a miss it still holds the
     * previous one, or null if none was ever found.
     */
    public GameCardDescInfo cardDesc;

    /**
     * Bound to the main looper; results that reach the view through showGames or
     * handleLayoutResult are posted here.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public OneThreeCardPresenter(OneThreeCardView view) {
        super(view);
    }

    @Override
    public void onBind(CubeLayoutInfo data, int position) {
        // Binding first sets layoutInfo, which uriHandler.matches reads, before the handler is
        // registered and can be matched by a URI.
        bindCardInfo(data);
        registerRefreshCallback();
    }

    @Override
    public void registerListener() {
        // registerRefreshListener unregisters uriHandler, so this call stops refresh URIs from
        // reaching this presenter.
        registerRefreshListener();
    }

    /**
     * Keeps the ids whose GameInfo is in GameInfoCache, in the order of data, and stamps each with
     * its point from the card description; ids missing from the cache are skipped here and picked
     * up by findMissingIds.
     */
    public final List<GameInfo> buildGameInfos(GameCardDescInfo cardInfo, List<String> data) {
        List<GameInfo> gameInfos = new ArrayList<>();
        for (String gameId : data) {
            GameInfo gameInfo = GameInfoCache.get(gameId);
            Point point = cardInfo.getGamePoint(gameId);
            if (gameInfo == null) {
                continue;
            }
            gameInfo.setPoint(point);
            gameInfos.add(gameInfo);
        }
        return gameInfos;
    }

    /**
     * 1+3 卡片数据加载，只加载1+3卡片，取到后看是否需要获取游戏详情
     */
    public final void bindCardInfo(CubeLayoutInfo data) {
        // layoutInfo is stored before the cache lookup, so a later refresh targets this layout
        // even when no description is cached yet.
        layoutInfo = data;
        String layoutId = data.getId();
        GameCardDescInfo cardDesc = (GameCardDescInfo) DataCache.getInstance().get(getScene(), layoutId);
        if (cardDesc == null) { // 找不到
            return;
        }
        this.cardDesc = cardDesc;
        showCard(cardDesc);
        // The header is shown before this check, so a card with a title but an empty game list
        // still gets its title and action bound.
        if (!CollectionUtils.isNotEmpty(cardDesc.getData())) {
            return;
        }
        loadGames(cardDesc);
    }

    public final void showCard(GameCardDescInfo cardDesc) {
        if (cardDesc == null) {
            getView().hide();
            return; // 没有 1+3 卡片
        }
        // When the title is empty the card needs a usable action instead: type "text" with
        // non-empty text, or type "icon" with a non-empty icon; any other case hides the view.
        // With a non-empty title, showTitle and bindAction run whatever the action holds.
        if (TextUtils.isEmpty(cardDesc.getTitle())) {
            GameCardDescInfo.ActionInfo action = cardDesc.getAction();
            if (action == null) {
                getView().hide();
                return;
            }
            String type = action.getType();
            if (!(TextUtils.equals("text", type) || TextUtils.equals("icon",
                    type))) {
                getView().hide();
                return;
            }
            if (TextUtils.equals("text", type) && TextUtils.isEmpty(action.getText())) {
                getView().hide();
                return;
            }
            if (TextUtils.equals("icon", type) && TextUtils.isEmpty(action.getIcon())) {
                getView().hide();
                return;
            }
        }
        showTitle(cardDesc);
        bindAction(cardDesc);
    }

    /**
     * Routes "cfaction" URIs with the "refresh_card" action to uriHandler, whose matches then
     * filters by scene, view id and visibility.
     */
    public final void registerRefreshCallback() {
        UriListenerRegistry.register("cfaction", "refresh_card", uriHandler);
    }

    public final void registerRefreshListener() {
        UriListenerRegistry.unregister(uriHandler);
    }

    /**
     * cardDesc may still be null when no description was cached. An empty layout list does nothing.
     */
    public final void handleLayoutResult(String scene, List<CubeLayoutInfo> layouts) {
        if (CollectionUtils.isEmpty(layouts)) {
            return;
        }
        // 上报游戏曝光
        List<String> games = cardDesc != null ? cardDesc.getData() : null;
        // x and y default to 0 and come from the first game's point; after the decrement below, a
        // point of (1, 2) gives (0, 1), and a missing point gives (-1, -1).
        int x = 0;
        int y = 0;
        if (CollectionUtils.isNotEmpty(games)) {
            String gameId = games.get(0);
            Point point = cardDesc.getGamePoint(gameId);
            if (point != null) {
                x = point.x;
                y = point.y;
            }
        }
        x--;
        y--;
        ExposureReporter exposureReporter = null;
        // 卡位上报从0开始
        exposureReporter
                .report(x, y, scene, layouts, null);
        // 选择第一个 CubeLayoutInfo 的游戏开始渲染
        CubeLayoutInfo layout = layouts.get(0);
        // Only the first layout is rebound, posted to the main looper; bindCardInfo then reads its
        // description from DataCache again rather than from the layouts list.
        handler.post(new Runnable() {
            @Override
            public void run() {
                bindLayoutInfoFrom(OneThreeCardPresenter.this, layout);
            }
        });
    }

    /**
     * Used by the fetch path; the all-cached path in loadGames calls the view directly on the
     * calling thread instead of posting.
     */
    public final void showGames(List<GameInfo> games) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getView().showGames(games);
            }
        });
    }

    /**
     * Cached games come first and fetched ones are appended, so with ids [a, b, c] and only a and
     * c cached the view gets [a, c, b]. On failure the cached subset is still shown.
     */
    public final void fetchMissingGames(List<GameInfo> games, List<String> missions) {
        CubeModel.requestGameInfo(missions, new CubeModel.GameInfoCallback() {
            @Override
            public void onLoaded(List<GameInfo> remainGames) {
                if (CollectionUtils.isNotEmpty(remainGames)) {
                    games.addAll(remainGames);
                }
                onGamesLoaded(OneThreeCardPresenter.this, games);
            }

            @Override
            public void onFailure() {
                onGamesLoaded(OneThreeCardPresenter.this, games);
                Logger logger = null;
                logger.e("OneThreeCardPresenter", "requestGameInfo onFailed");
            }
        });
    }

    public final void showTitle(GameCardDescInfo cardDesc) {
        String title = cardDesc.getTitle();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        getView().setTitle(title);
    }

    /**
     * Returns the ids with no matching GameInfo, in input order; with ids [a, b, c] and games for
     * a and c it returns [b]. The scan is nested, so cost grows with ids times games, and a
     * missing id listed twice is returned twice.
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

    /**
     * An empty result from findMissingIds shows the games at once; otherwise the view is updated
     * only after CubeModel answers.
     */
    public final void loadGames(GameCardDescInfo cardInfo) {
        List<String> data = cardInfo.getData();
        List<GameInfo> gameInfos = buildGameInfos(cardInfo, data);
        List<String> missions = findMissingIds(data, gameInfos);
        if (missions.size() == 0) {
            getView().showGames(gameInfos);
        } else {
            fetchMissingGames(gameInfos, missions);
        }
    }

    /**
     * Binds nothing when there is no action or UriRouter cannot handle the target. For "text" or
     * "icon" types the matching field must be non-empty, and other types are ignored.
     */
    public final void bindAction(GameCardDescInfo cardDesc) {
        GameCardDescInfo.ActionInfo action = cardDesc.getAction();
        if (action == null) {
            return;
        }
        String target = action.getTarget();
        if (!UriRouter.canHandleString(target)) {
            return;
        }
        Uri uri = Uri.parse(target);
        if (TextUtils.equals(action.getType(), "text")) {
            String text = action.getText();
            if (!TextUtils.isEmpty(text)) {
                getView().setActionText(text, uri);
            }
        } else if (TextUtils.equals(action.getType(), "icon")) {
            String icon = action.getIcon();
            if (!TextUtils.isEmpty(icon)) {
                getView().setActionIcon(icon, uri);
            }
        }
    }

    /**
     * Does nothing before a bind has set layoutInfo. The request carries the current cardDesc,
     * which may be null; errors are ignored, so the card keeps its current content.
     */
    public final void loadCubeLayouts() {
        if (layoutInfo == null) {
            return;
        }
        final String scene = getScene();
        CubeModel.requestLayoutPart(scene, layoutInfo.getView(),
                layoutInfo.getId(), cardDesc, new CubeModel.PartLayoutCallback() {
                    @Override
                    public void onLoaded(List<CubeLayoutInfo> layouts) {
                        loadCardsFrom(OneThreeCardPresenter.this, scene, layouts);
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                });
    }

    /**
     * Returning true both claims the URI and starts a refresh. The view_id check dereferences
     * layoutInfo, which onBind sets before registering this matcher.
     */
    public UriMatcher uriHandler = new UriMatcher() {
        @Override
        public boolean matches(Uri uri) {
            if (!TextUtils.equals(uri.getQueryParameter("scene"), getScene())) {
                return false;
            }
            if (!TextUtils.equals(uri.getQueryParameter("view_id"), getLayoutInfo(OneThreeCardPresenter.this).getId())) {
                return false;
            }
            if (!getView().isVisible()) {
                return false;
            }
            refreshCard(OneThreeCardPresenter.this);
            return true;
        }
    };

    /**
     * Static bridges used from the anonymous callbacks. getLayoutInfo reads layoutInfo, and the
     * other four call bindCardInfo, handleLayoutResult, showGames and loadCubeLayouts.
     */
    public static CubeLayoutInfo getLayoutInfo(OneThreeCardPresenter presenter) {
        return presenter.layoutInfo;
    }

    public static void bindLayoutInfoFrom(OneThreeCardPresenter presenter, CubeLayoutInfo layoutInfo) {
        presenter.bindCardInfo(layoutInfo);
    }

    public static void loadCardsFrom(OneThreeCardPresenter presenter, String scene, List<CubeLayoutInfo> layouts) {
        presenter.handleLayoutResult(scene, layouts);
    }

    public static void onGamesLoaded(OneThreeCardPresenter presenter, List<GameInfo> games) {
        presenter.showGames(games);
    }

    public static void refreshCard(OneThreeCardPresenter presenter) {
        presenter.loadCubeLayouts();
    }
}
