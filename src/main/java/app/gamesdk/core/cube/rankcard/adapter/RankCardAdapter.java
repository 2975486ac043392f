/*
 * Renders each game as a plain TextView made in code, with no layout inflated. tabId and
 * templateId are set by the owning card and used only in the click report. A tap passes two guards
 * before it starts the game and reports it.
 */
package app.gamesdk.core.cube.rankcard.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.gamesdk.core.report.ClickReporter;
import app.gamesdk.core.util.ClickUtils;

import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The ranking card's rows after the first three slots: one line per game, numbered from 4; a tap
 * starts the game as the slots do.
 */
public class RankCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setGames copies the caller's games into this list. Later changes to the caller's list show
     * only after another setGames call.
     */
    public final List<GameInfo> games = new ArrayList<>();
    public String tabId;
    public String templateId;

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setGames(List<GameInfo> games) {
        this.games.clear();
        this.games.addAll(games);
        // Redraws every row, with no per-item diff.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final GameInfo gameInfo = games.get(position);
        ((TextView) holder.itemView).setText((position + 4) + ". " + gameInfo.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked first, so a tap on an unnamed game returns without touching
                // the fast-click clock. A named game tapped within 500 ms of the last checked tap
                // is ignored.
                if (TextUtils.isEmpty(gameInfo.getName()) || ClickUtils.isFastClick()) {
                    return;
                }
                // No origin is passed, so the start log shows "from: null".
                ClickUtils.startGame(gameInfo, null);
                new ClickReporter().report(gameInfo.getName(), tabId, templateId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return games.size();
    }
}
