/*
 * Builds the profile tab. onViewCreated wires the two header clicks, fills a fixed menu list with
 * its adapter and starts loading the platform config, and onResume refreshes the header from
 * UserSession each time the tab comes back. The menu list feeds both the adapter and
 * onMenuItemClick, which looks items up by adapter position, so the two agree only while the list
 * keeps the order built here. The about and copy rows read consultQq when clicked. A click before
 * the config request succeeds therefore uses the empty string.
 */
package com.synolix.weather.modules.me;

import app.ads.OnItemClickListener;
import app.ads.UserSession;
import app.me.menu.MeData;
import app.me.menu.MeItemType;
import app.me.menu.MeMenuAdapter;
import app.network.api.AccountApi;
import app.network.api.ApiClient;
import app.network.api.JsonApiCallback;
import app.notification.NotificationHelper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.synolix.weather.R;
import com.synolix.weather.common.SingleTopIntent;
import com.synolix.weather.common.UserInfo;
import com.synolix.weather.modules.getit.GetitActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "me" tab: the user's avatar and name (opening the personal centre), coins and their money
 * value (withdraw opens the withdraw page), and the menu of MeItemType rows.
 */
public final class MyFragment extends Fragment {
    /**
     * Owned by this fragment and handed to MeMenuAdapter. The toggle row changes its item in place
     * and then notifies the adapter.
     */
    public final List<MeData> menuItems = new ArrayList<>();
    public MeMenuAdapter adapter;
    /**
     * The customer-service QQ from the platform config; empty until it has loaded.
     */
    public String consultQq = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.userInfoLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                startActivity(new SingleTopIntent(requireContext(), PersonalCenterActivity.class));
            }
        });
        view.findViewById(R.id.withdrawTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                startActivity(new SingleTopIntent(requireContext(), GetitActivity.class));
            }
        });

        // Cleared first because onViewCreated runs again when the view is recreated, while the
        // fragment instance and this list survive.
        this.menuItems.clear();
        this.menuItems.add(new MeData(MeItemType.INVITE_FRIEND, R.drawable.me_icon_invite, getString(R.string.me_invite_friend), false));
        this.menuItems.add(new MeData(MeItemType.SIGN_IN_REMIND, R.drawable.me_icon_remind, getString(R.string.me_sign_in_remind), false));
        this.menuItems.add(new MeData(MeItemType.EARN_STRATEGY, R.drawable.me_icon_strategy, getString(R.string.me_earn_strategy), false));
        this.menuItems.add(new MeData(MeItemType.ABOUT, R.drawable.me_icon_about, getString(R.string.me_about), false));
        this.menuItems.add(new MeData(MeItemType.QQ_GROUP, R.drawable.me_icon_qq, getString(R.string.me_qq_group), false));
        // The toggle row starts from the helper's current state rather than false, so its check
        // mark matches the notification.
        this.menuItems.add(new MeData(MeItemType.ONGOING_NOTIFICATION, R.drawable.me_icon_notification, getString(R.string.me_ongoing_notification),
                NotificationHelper.INSTANCE.isOngoingEnabled()));
        this.adapter = new MeMenuAdapter(this.menuItems);
        this.adapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, View itemView) {
                onMenuItemClick(position);
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(this.adapter);

        // Called on each view creation, and a later success overwrites consultQq.
        loadPlatformConfig();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than in onViewCreated picks up changes made while another screen
        // was in front.
        showUser();
    }

    /**
     * Coins and money come from the session, which the other screens keep up to date.
     */
    public final void showUser() {
        View view = getView();
        // Returns quietly when the fragment has no view, for example after onDestroyView.
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.currentCoinsTextView)).setText(String.valueOf(UserSession.INSTANCE.getPoints()));
        ((TextView) view.findViewById(R.id.currentMoneyTextView)).setText(UserSession.INSTANCE.getPointsText());
        UserInfo userInfo = UserSession.INSTANCE.getUserInfo();
        // A missing user, or a null or empty nickname, shows the guest name instead.
        String nickname = userInfo != null ? userInfo.getNickname() : null;
        ((TextView) view.findViewById(R.id.userNameTextView)).setText(nickname != null && nickname.length() > 0 ? nickname : getString(R.string.me_guest_name));
        String avatarUrl = userInfo != null ? userInfo.getAvatarUrl() : null;
        ImageView avatar = view.findViewById(R.id.userHeaderImg);
        // Only a non-empty URL is loaded through Glide, cropped to a circle with the default
        // avatar as placeholder. Otherwise the default image is set directly.
        if (avatarUrl != null && avatarUrl.length() > 0) {
            Glide.with(this).load(avatarUrl).placeholder(R.drawable.default_avatar)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatar);
        } else {
            avatar.setImageResource(R.drawable.default_avatar);
        }
    }

    public final void loadPlatformConfig() {
        ApiClient.RetrofitProvider.getRetrofit().create(AccountApi.class).getPlatformConfigInfo(UserSession.INSTANCE.getAuthorization())
                .enqueue(new JsonApiCallback("getPlatformConfigInfo") {
                    @Override
                    public void onResponseSucceed(Object data) {
                        // Only a JSONObject payload is read. optString returns an empty string for
                        // an absent key, so this path never sets consultQq to null.
                        if (data instanceof JSONObject) {
                            MyFragment.this.consultQq = ((JSONObject) data).optString("consultqq");
                        }
                    }
                });
    }

    public final void onMenuItemClick(int position) {
        Context context = requireContext();
        // position is the adapter position, which is valid here because the adapter shows this
        // same list in the same order.
        MeData item = this.menuItems.get(position);
        switch (item.getType()) {
            case INVITE_FRIEND:
                startActivity(new SingleTopIntent(context, InviteCodeActivity.class));
                break;
            case SIGN_IN_REMIND:
                // The daily 20:00 reminder alarm.
                NotificationHelper.INSTANCE.scheduleDailyAlarm(context);
                Toast.makeText(context, R.string.me_sign_in_remind_on, Toast.LENGTH_SHORT).show();
                break;
            case EARN_STRATEGY:
                startActivity(new SingleTopIntent(context, EarnStrategyActivity.class));
                break;
            case ABOUT:
                // Passes whatever consultQq holds at the moment of the click, possibly the empty
                // string before the config loads.
                AboutActivity.Companion.launch(context, this.consultQq);
                break;
            case QQ_GROUP:
                // The value is copied as plain text to the primary clip, and the toast repeats it
                // through a format argument, even when it is still empty.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("QQ", this.consultQq));
                Toast.makeText(context, getString(R.string.me_qq_group_copied, this.consultQq), Toast.LENGTH_SHORT).show();
                break;
            case ONGOING_NOTIFICATION:
                // The helper is called according to the old state, then the flag is flipped and
                // only this row is rebound. For example, a checked row disables the notification
                // and becomes unchecked.
                if (item.isChecked()) {
                    NotificationHelper.INSTANCE.disableOngoingNotification(context);
                } else {
                    NotificationHelper.INSTANCE.enableOngoingNotification(context);
                }
                item.setChecked(!item.isChecked());
                this.adapter.notifyItemChanged(position);
                break;
        }
    }
}
