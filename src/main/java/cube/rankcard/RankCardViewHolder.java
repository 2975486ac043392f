/*
 * Shows a ranking card: the first three games fill fixed podium slots with an icon, a name and an
 * online count, and any further games go to a nested RankCardAdapter list. bind records the tab
 * and template ids used by clicks and podium layouts, and attaches the adapter that unbind
 * detaches. The holder is also the RankCardView that its RankCardPresenter pushes the title and
 * games into. showGames copies the list into the games field, and renderGames redraws from it.
 */
package cube.rankcard;

import app.gamesdk.core.cache.holder.BaseViewHolder;
import app.gamesdk.core.common.image.ImageLoader;
import app.gamesdk.core.common.presenter.BasePresenter;
import app.gamesdk.core.cube.CubeCardAdapter;
import app.gamesdk.core.cube.rankcard.adapter.RankCardAdapter;
import app.gamesdk.core.report.ClickReporter;
import app.gamesdk.core.util.ClickUtils;
import app.gamesdk.core.util.CollectionUtils;
import app.gamesdk.core.util.HashUtils;
import app.gamesdk.core.util.RandomUtils;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synolix.weather.R;
import com.cmcm.cmgame.cube.rankcard.reportview.RankCardReportLayout;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;

public class RankCardViewHolder extends BaseViewHolder implements RankCardView {

    public TextView secondNameView;
    public TextView secondOnlineView;
    public TextView firstNameView;
    public TextView thirdOnlineView;
    public RankCardReportLayout firstLayout;
    public RankCardReportLayout secondLayout;
    public RankCardReportLayout thirdLayout;
    public TextView titleView;
    public TextView firstOnlineView;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public ImageView firstIcon;
    public TextView thirdNameView;

    public RecyclerView rankingRecycler;
    public RankCardAdapter adapter;

    /**
     * Set in bind and passed to each podium layout, to the adapter and to click reports.
     */
    public String tabId;
    public String templateId;
    /**
     * Replaced as a whole by showGames; renderGames reads it.
     */
    public List<GameInfo> games = new ArrayList<>();

    public RankCardViewHolder(@NonNull View itemView) {
        super(itemView);
        bindViews();
    }

    public static void reportClickFrom(RankCardViewHolder holder, String name) {
        holder.reportClickAction(name);
    }

    @Override
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // An empty title returns before this, so a hidden title view stays hidden.
        if (titleView.getVisibility() != View.VISIBLE) {
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
    }

    @Override
    public void showGames(List<GameInfo> games) {
        // An empty list returns early, leaving the last rendered games on screen.
        if (CollectionUtils.isEmpty(games)) {
            return;
        }
        this.games.clear();
        this.games.addAll(games);
        renderGames();
    }

    public final void bindViews() {
        secondLayout = itemView.findViewById(R.id.cmgame_sdk_rank_rl_second_item);
        firstLayout = itemView.findViewById(R.id.cmgame_sdk_rank_rl_first_item);
        thirdLayout = itemView.findViewById(R.id.cmgame_sdk_rank_rl_third_item);

        secondIcon = itemView.findViewById(R.id.cmgame_sdk_rank_game_icon_second);
        firstIcon = itemView.findViewById(R.id.cmgame_sdk_rank_game_icon_first);
        thirdIcon = itemView.findViewById(R.id.cmgame_sdk_rank_game_icon_circle_bg_third);

        secondNameView = itemView.findViewById(R.id.cmgame_sdk_rank_game_name_second);
        firstNameView = itemView.findViewById(R.id.cmgame_sdk_rank_game_name_first);
        thirdNameView = itemView.findViewById(R.id.cmgame_sdk_rank_game_name_third);

        secondOnlineView = itemView.findViewById(R.id.cmgame_sdk_rank_game_online_num_second);
        firstOnlineView = itemView.findViewById(R.id.cmgame_sdk_rank_game_online_num_first);
        thirdOnlineView = itemView.findViewById(R.id.cmgame_sdk_rank_game_online_num_third);

        titleView = itemView.findViewById(R.id.cmgame_sdk_rank_title_tv);

        setupRecycler();
    }

    @Override
    public void bind(CubeLayoutInfo layout, CubeCardAdapter adapter2, int position) {
        // tabId and templateId are set before super.bind so anything rendered during binding
        // reports with this card's values; the adapter is attached again here because unbind
        // clears it.
        tabId = adapter2.getTabId();
        templateId = layout.getId();
        rankingRecycler.setAdapter(adapter);
        super.bind(layout, adapter2, position);
    }

    @Override
    public void unbind() {
        super.unbind();
        // The nested list holds no adapter while the holder is unbound; bind sets it again.
        rankingRecycler.setAdapter(null);
    }

    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    public final void createAdapter() {
        adapter = new RankCardAdapter();
    }

    public final void renderGames() {
        final List<GameInfo> infos = this.games;
        if (infos == null || infos.size() == 0) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        // Games from index 3 on are collected here for the nested list; with five games, indices 0
        // to 2 fill the podium and 3 and 4 go to the adapter.
        List<GameInfo> gamesReserved = new ArrayList<>();
        // The arrays put the slot views in rank order, so index i addresses the i-th podium slot.
        RankCardReportLayout[] reportLayouts = new RankCardReportLayout[]{
                firstLayout, secondLayout, thirdLayout
        };
        ImageView[] icons = new ImageView[]{firstIcon, secondIcon, thirdIcon};
        TextView[] names = new TextView[]{firstNameView, secondNameView, thirdNameView};
        TextView[] onlines = new TextView[]{firstOnlineView, secondOnlineView, thirdOnlineView};
        for (int i = 0; i < games.size(); i++) {
            final GameInfo gameInfo = games.get(i);
            if (i >= 3) {
                gamesReserved.add(gameInfo);
                continue;
            }
            ImageView iconView = icons[i];
            ImageLoader.load(iconView.getContext(),
                    gameInfo.getIconUrlSquare(), iconView, R.drawable.cmgame_sdk_default_loading_game);
            TextView nameView = names[i];
            nameView.setText(gameInfo.getName());
            TextView onlineView = onlines[i];
            setOnlineNum(gameInfo, onlineView);
            RankCardReportLayout reportLayout = reportLayouts[i];
            reportLayout.setGameInfo(gameInfo);
            reportLayout.setTabId(tabId);
            reportLayout.setTemplateId(templateId);
            // Made visible again because an earlier render with fewer games may have hidden this
            // slot.
            reportLayout.setVisibility(View.VISIBLE);

            bindClick(reportLayout, gameInfo);
        }

        // Slots past the game count are hidden and lose their click listener; with two games only
        // the third slot is cleared. INVISIBLE keeps the slot's space in the layout.
        for (int i = games.size(); i < 3; i++) {
            reportLayouts[i].setVisibility(View.INVISIBLE);
            reportLayouts[i].setOnClickListener(null);
        }

        // 设置数据到 Adapter 中
        adapter.setTabId(tabId);
        adapter.setTemplateId(templateId);
        // The adapter gets an empty list when there are three games or fewer.
        adapter.setGames(gamesReserved);
    }

    public RankCardPresenter buildPresenter() {
        return new RankCardPresenter(this);
    }

    /**
     * A click starts the game and reports it only when the game has a non-empty name and
     * ClickUtils does not treat the tap as a fast repeat.
     */
    public final void bindClick(RelativeLayout itemView, final GameInfo gameInfo) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String pkg = gameInfo.getName();
                if (TextUtils.isEmpty(pkg)) {
                    return;
                }
                if (ClickUtils.isFastClick()) {
                    return;
                }
                ClickUtils.startGame(gameInfo, null);
                reportClickFrom(RankCardViewHolder.this, pkg);
            }
        });
    }

    public final void setOnlineNum(GameInfo gameInfo, TextView view) {
        final String gameId = gameInfo.getGameId();
        // The base comes from HashUtils over the game id and a RandomUtils value bounded by 10000
        // and 20000. The count is recomputed on every render, so it can change between binds.
        int baseOnline = HashUtils.hash(gameId,
                RandomUtils.nextInt(10000, 20000));
        // 上线人数在五十以内浮动
        int randomOnline = baseOnline + RandomUtils.nextInt(50);
        Resources resources = view.getResources();
        String pattern = resources.getString(R.string.cmgame_sdk_format_online_num);
        // The pattern is read from resources and must take a single integer argument.
        String text = String.format(pattern, randomOnline);
        view.setText(text);
    }

    /**
     * A new ClickReporter is made for each click and given the game name with the holder's current
     * tabId and templateId.
     */
    public final void reportClickAction(String name) {
        ClickReporter reporter = new ClickReporter();
        reporter.report(name, tabId, templateId);
    }

    /**
     * Vertical scrolling is turned off so the nested list never scrolls on its own; the adapter is
     * created here but only attached in bind.
     */
    public final void setupRecycler() {
        rankingRecycler = itemView.findViewById(R.id.rankingRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rankingRecycler.setLayoutManager(layoutManager);
        createAdapter();
    }
}
