package app.gamesdk.core.cube.rankcard.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The ranking card's rows after the first three slots: one line per game, numbered from 4.
 */
public class RankCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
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
        ((TextView) holder.itemView).setText((position + 4) + ". " + games.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return games.size();
    }
}
