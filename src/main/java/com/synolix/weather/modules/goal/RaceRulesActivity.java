/*
 * Shows a rules page for step-goal races. Companion.start launches it with a single-top intent
 * that carries the rules text under the "RaceRules" extra. onCreate reads that extra and, when it
 * is null or blank, substitutes built-in text that interpolates the two step goals. Views are
 * found through a map-backed cache keyed by resource id, so repeated lookups of the toolbar reuse
 * the first findViewById result. The goals must be assigned before the fallback text is built,
 * because the text reads them.
 */
package com.synolix.weather.modules.goal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.SingleTopIntent;

import java.util.HashMap;

public final class RaceRulesActivity extends BaseActivity {

    /**
     * Holds the start entry point that other screens call to open this page with their own rules
     * text.
     */
    public static final  Companion companion = new Companion();
    /**
     * Set in onCreate and read only when building the fallback rules text.
     */
    public               int       largeStepGoal;
    public               int       smallStepGoal;
    public               HashMap   viewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        // The map is created lazily by the first lookup, so it may still be null here and clearing
        // is skipped.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int paramInt) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A stored null reads back the same as a missing entry, so an id that resolves to no view
        // is looked up again on every call.
        View localView1 = (View) this.viewCache.get(Integer.valueOf(paramInt));
        View localView2 = localView1;
        if (localView1 == null) {
            localView2 = findViewById(paramInt);
            this.viewCache.put(Integer.valueOf(paramInt), localView2);
        }
        return localView2;
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(2131427378);
        // Assigned before the fallback string below concatenates them; with these values the text
        // quotes 3000 and 10000 steps and pool totals of signups x 3000 and signups x 10000.
        this.smallStepGoal = 3000;
        this.largeStepGoal = 10000;
        // The toolbar becomes the action bar, but its built-in title is hidden because the title
        // is shown in the separate toolbarTitle view.
        setSupportActionBar((Toolbar) _$_findCachedViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View paramView) {
                // The navigation icon simply closes this screen.
                RaceRulesActivity.this.finish();
            }
        });
        TextView localTextView = (TextView) _$_findCachedViewById(R.id.toolbarTitle);
        Intrinsics.checkExpressionValueIsNotNull(localTextView, "toolbarTitle");
        localTextView.setText("活动规则");
        String raceRules = getIntent().getStringExtra("RaceRules");
        int i;
        // i ends up 1 only for non-null, non-blank text; both null and whitespace-only extras give
        // 0 and trigger the fallback.
        if (raceRules != null) {
            i = StringsKt.isBlank(raceRules) ? 0 : 1;
        } else {
            i = '\000';
        }
        // Falls back to the built-in rules when no text was passed in
        if (i == 0) {
            raceRules =
                    "一、比赛规则\n第一步：有多达标赛可供选择，可同时参加多个，包括" + this.smallStepGoal + "步(免费报名）和" + this.largeStepGoal +
                    "步的打卡活动，此打卡只计算用户走的步数；\n" + "(1) " + this.smallStepGoal + "步：红包总额=报名人数x" + this.smallStepGoal + "金币\n" +
                    "(2) " + this.largeStepGoal + "步：红包总额=报名人数x" + this.largeStepGoal + "金币\n" +
                    "第二步：次日00:00-23:59（北京时间)完成目标步数，回到活动首页同步数据提交成绩；\n" +
                    "第三步：报名人数越多，红包金额越大，活动结束后，打卡成功用户平分奖金池金币。\n" + "二、公平竞赛，严打作弊\n" +
                    "1. 每场比赛的判定结果，由平台根据比赛结束前(当期比赛最后一日的23:59:59)，服务器后台获取的用户步数来判定。步数在用户进入活动页面时获取，该步数会显示在当期比赛详情页；\n" +
                    "2. 步数达标赛提倡公平竞赛，凡是被平台算法判定为作弊行为的用户将取消所在场次的比赛资格；\n" +
                    "3. 被平台判定为作弊行为的用户处罚规则：第一次封号3天、第二次封号7天、第三次永久封号。\n" +
                    "三、注意事项\n" +
                    "1. 同一账号只记录最后同步设备的步数，请勿使用不同设备来回切换，否则可能导致无法准确记步；\n" +
                    "2. 用户报名成功即表示对平台的判定结果表示认可，不再对该结果进行任何形式抗辩；\n" +
                    "3. 步数达标赛奖金将于比赛结束后一个工作日内发放到用户账户中，请在活动页面相应达标赛“参赛记录”中查看。\n" +
                    "4. 请务必在每天24点前进入达标赛页面同步最终步数。\n\n" + "本活动最终解释权归" +
                    getResources().getString(com.synolix.weather.R.string.app_name) + "APP所有。\n";
        }
        // The same local is reused for the body view that displays either the passed-in or the
        // fallback rules.
        localTextView = (TextView) _$_findCachedViewById(R.id.textView);
        Intrinsics.checkExpressionValueIsNotNull(localTextView, "textView");
        localTextView.setText(raceRules);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Both arguments are checked first, so a null context or text throws before any intent is
         * built.
         */
        public final void start(Context paramContext, String paramString) {
            Intrinsics.checkParameterIsNotNull(paramContext, "context");
            Intrinsics.checkParameterIsNotNull(paramString, "txt");
            Intent localIntent = new SingleTopIntent(paramContext, RaceRulesActivity.class);
            // The key must match the one onCreate reads, or the page always shows the fallback
            // text.
            localIntent.putExtra("RaceRules", paramString);
            paramContext.startActivity(localIntent);
        }
    }
}
