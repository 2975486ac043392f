/*
 * View holder that implements OneThreeCardView, so the new OneThreeCardPresenter from
 * createPresenter can drive it through the interface methods. Only one of the two action views is
 * shown at a time. setActionText and setActionIcon each fill their view and go through showAction,
 * which hides and unhooks the other. showGames rebuilds the game rows from scratch on every call.
 */
package cube.onethree;

import app.gamesdk.core.UriRouter;
import app.gamesdk.core.cache.holder.BaseViewHolder;
import app.gamesdk.core.common.image.ImageLoader;
import app.gamesdk.core.common.presenter.BasePresenter;
import app.gamesdk.core.util.ClickUtils;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.synolix.weather.R;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.List;

/**
 * The 1+3 card in plain rows: its title and action (text or icon, opening the action's URI), then
 * one row per game; a tap on a row starts that game.
 */
public class OneThreeCardViewHolder extends BaseViewHolder implements OneThreeCardView {
    public final TextView titleView;
    public final TextView actionText;
    public final ImageView actionIcon;
    public final LinearLayout gamesView;

    public OneThreeCardViewHolder(@NonNull View itemView) {
        super(itemView);
        // The four views are looked up once here. The methods below only change their contents.
        titleView = itemView.findViewById(R.id.cmgame_sdk_onethree_title);
        actionText = itemView.findViewById(R.id.cmgame_sdk_onethree_action_text);
        actionIcon = itemView.findViewById(R.id.cmgame_sdk_onethree_action_icon);
        gamesView = itemView.findViewById(R.id.cmgame_sdk_onethree_games);
    }

    @Override
    public BasePresenter createPresenter() {
        return new OneThreeCardPresenter(this);
    }

    @Override
    public void hide() {
        itemView.setVisibility(View.GONE);
    }

    @Override
    public boolean isVisible() {
        // Only VISIBLE counts, so an INVISIBLE or GONE card reports false.
        return itemView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setActionText(String text, Uri target) {
        actionText.setText(text);
        showAction(actionText, target);
    }

    @Override
    public void setActionIcon(String iconUrl, Uri target) {
        ImageLoader.load(actionIcon.getContext(), iconUrl, actionIcon, R.drawable.cmgame_sdk_default_loading_game);
        showAction(actionIcon, target);
    }

    public final void showAction(View action, final Uri target) {
        // Any view other than actionText counts as the icon, so in that case the text view is the
        // one hidden.
        View other = action == actionText ? actionIcon : actionText;
        other.setVisibility(View.GONE);
        // Clearing the listener drops the hidden view's hold on an earlier target Uri.
        other.setOnClickListener(null);
        action.setVisibility(View.VISIBLE);
        // target is captured on each call, so the newest setActionText or setActionIcon decides
        // where a tap goes.
        action.setOnClickListener(v -> UriRouter.dispatch(v.getContext(), target));
    }

    @Override
    public void showGames(List<GameInfo> games) {
        // Clearing first makes each call replace the rows rather than add to them. An empty list
        // leaves no rows.
        gamesView.removeAllViews();
        for (final GameInfo game : games) {
            // The row layout's root must be a TextView for this cast. attachToRoot is false, and
            // addView below attaches the row with gamesView's params.
            TextView row = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.cmgame_sdk_item_onethree_game, gamesView, false);
            row.setText(game.getName());
            row.setOnClickListener(v -> {
                // A tap for which isFastClick returns true does nothing. Only other taps reach
                // startGame.
                if (!ClickUtils.isFastClick()) {
                    ClickUtils.startGame(game, null);
                }
            });
            gamesView.addView(row);
        }
    }
}
