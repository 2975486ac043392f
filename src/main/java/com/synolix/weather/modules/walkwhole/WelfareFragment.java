/*
 * Hosts the welfare tab: two entries to other screens and a list of coin tasks loaded from the
 * server. onResume calls loadTasks, which rebuilds the shared tasks list in place and notifies the
 * adapter holding that same list. Tapping a task with status 0 leads to claimTask. Code KSPZJB
 * goes through a rewarded video first, and code FXHYZJB needs a successful WeChat send; every
 * other code claims at once. A successful claim adds the returned coins to the session points and
 * calls loadTasks again, so the shown statuses are refreshed from the server.
 */
package com.synolix.weather.modules.walkwhole;

import ad.reward.dialog.ShareDialog;
import app.ads.OnItemClickListener;
import app.ads.UserSession;
import app.core.main.wechat.WxCallbackRouter;
import app.network.api.ApiClient;
import app.network.api.CoinRewardsApi;
import app.network.api.JsonApiCallback;
import app.rewards.RewardTask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synolix.weather.MainActivity;
import com.synolix.weather.R;
import com.synolix.weather.modules.goal.ReachGoalActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import kotlin.Unit;

import lib.crypto.CipherUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import reward.tasks.TaskAdapter;

/**
 * The welfare tab: the coin task list (a ready task, status 0, is claimed on tap; the video task
 * after a rewarded video, the share task once shared to WeChat) and the entries to the walking
 * screens, the step goal race and the step ranking.
 */
public final class WelfareFragment extends Fragment {
    /**
     * Retrofit proxy for the coin task calls, built once per fragment.
     */
    public final CoinRewardsApi coinsApi = ApiClient.RetrofitProvider.getRetrofit().create(CoinRewardsApi.class);
    /**
     * Handed to TaskAdapter by reference, so loadTasks must change this list in place rather than
     * replace it.
     */
    public final List<RewardTask> tasks = new ArrayList<>();
    public TaskAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welfare, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.reachGoalEntry).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ReachGoalActivity.companion.launch(requireContext());
            }
        });
        view.findViewById(R.id.stepsListEntry).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                StepsListActivity.Companion.startActivity(requireContext());
            }
        });
        // A new adapter is created on each view creation over the same tasks list.
        this.adapter = new TaskAdapter(this.tasks);
        this.adapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, View itemView) {
                RewardTask task = WelfareFragment.this.tasks.get(position);
                // Only status 0 is claimable; a tap on a task with any other status is ignored.
                if (task.getStatus() != 0) {
                    return;
                }
                if ("KSPZJB".equals(task.getCode())) {
                    ((MainActivity) requireActivity()).loadVideoAd(() -> {
                        claimTask(task);
                        return Unit.INSTANCE;
                    });
                } else if ("FXHYZJB".equals(task.getCode())) {
                    // The dialog's two callbacks choose the WeChat scene: a chat session or the
                    // timeline.
                    ShareDialog shareDialog = new ShareDialog(requireContext());
                    shareDialog.setWechatCallback(() -> {
                        shareTask(task, SendMessageToWX.Req.WXSceneSession);
                        return Unit.INSTANCE;
                    });
                    shareDialog.setFriendsCallback(() -> {
                        shareTask(task, SendMessageToWX.Req.WXSceneTimeline);
                        return Unit.INSTANCE;
                    });
                    shareDialog.show();
                } else {
                    claimTask(task);
                }
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.taskRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up task states that changed while the tab was away.
        loadTasks();
    }

    @Override
    public void onDestroyView() {
        // The adapter's animations are reset before the view is torn down.
        this.adapter.resetAnimation();
        super.onDestroyView();
    }

    public final void loadTasks() {
        this.coinsApi.getTaskList(UserSession.INSTANCE.getToken()).enqueue(new JsonApiCallback("getTaskList") {
            @Override
            public void onResponseSucceed(Object data) {
                // A non-array payload, or an answer that arrives after the view is gone, leaves
                // the list untouched.
                if (!(data instanceof JSONArray) || getView() == null) {
                    return;
                }
                JSONArray array = (JSONArray) data;
                // The list is rebuilt from scratch, so repeated loads do not duplicate tasks.
                WelfareFragment.this.tasks.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Missing keys fall back to 0 from optInt and to an empty string from
                    // optString, so a task without a status field reads as status 0 and counts as
                    // claimable.
                    WelfareFragment.this.tasks.add(new RewardTask(item.optInt("id"), item.optString("title"), item.optString("desc"),
                            item.optString("imageUrl"), item.optString("code"), item.optString("typecode"), item.optInt("coins"),
                            item.optInt("status"), item.optInt("doubleCoinsEnable"), item.optString("buttonText"),
                            item.optInt("needlogin"), item.optInt("intervaltime"), item.optString("downloadurl")));
                }
                WelfareFragment.this.adapter.notifyDataSetChanged();
            }
        });
    }

    /** Sends the user's invite code to WeChat; the task is claimed once WeChat has taken it. */
    public final void shareTask(RewardTask task, int scene) {
        // The share text is the string resource filled in with the user's invite code.
        WXTextObject text = new WXTextObject(getString(R.string.welfare_share_text, UserSession.INSTANCE.getUserInfo().getInviteCode()));
        WXMediaMessage message = new WXMediaMessage(text);
        message.description = text.text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        // sendReq reports whether the request was handed to WeChat. The task is claimed only then,
        // without waiting for WeChat's own result.
        if (WxCallbackRouter.INSTANCE.getApi(requireActivity()).sendReq(req)) {
            claimTask(task);
        }
    }

    public final void claimTask(RewardTask task) {
        // The task id and a Unix time in seconds go as one encrypted query string, e.g.
        // taskid=7&timestamp=1700000000 for task 7.
        String params = CipherUtil.encrypt("taskid=" + task.getTaskId() + "&timestamp=" + System.currentTimeMillis() / 1000, "");
        this.coinsApi.fetchTaskCoinsSecurity(UserSession.INSTANCE.getToken(), params).enqueue(new JsonApiCallback("fetchTaskCoins") {
            @Override
            public void onResponseSucceed(Object data) {
                // A payload that is not a JSONObject credits 0 coins.
                int coins = data instanceof JSONObject ? ((JSONObject) data).optInt("coins") : 0;
                UserSession.INSTANCE.setPoints(UserSession.INSTANCE.getPoints() + coins);
                // The answer may arrive after the fragment has detached. The toast is then
                // skipped, while the points are still credited and the list is reloaded.
                if (getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.welfare_task_coins, coins), Toast.LENGTH_SHORT).show();
                }
                loadTasks();
            }

            @Override
            public void onErrorMsg(String msg, int code) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
