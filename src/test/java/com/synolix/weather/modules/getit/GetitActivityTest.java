/*
 * Withdraw-page tests on top of SignedInTest, which supplies bindWeChatAndPhone, credit, api,
 * call, idleUntil and token. open builds a page and waits for four tiers, the adapter and the
 * credited points. withdraw taps the button and returns the title of the message dialog. orders
 * asks the server for the order list. Together they check a successful default withdrawal, too few
 * coins, a tier the server refuses, missing bindings and the records page. Every page opened is
 * torn down after its test.
 */
package com.synolix.weather.modules.getit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.UserSession;
import app.dialog.MessageDialog;
import app.network.api.OrderApi;

import com.synolix.weather.R;
import com.synolix.weather.WPApplication;
import com.synolix.weather.modules.me.SignedInTest;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Withdrawing cash, and the withdraw records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WPApplication.class)
public class GetitActivityTest extends SignedInTest {

    /**
     * Each controller opened in a test is kept so that closePages can take it through pause, stop
     * and destroy after the test.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    @org.junit.After
    public void closePages() {
        for (org.robolectric.android.controller.ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private GetitActivity open(int points) {
        org.robolectric.android.controller.ActivityController<GetitActivity> c = Robolectric.buildActivity(GetitActivity.class).setup();
        opened.add(c);
        GetitActivity page = c.get();
        // Requiring session points equal to the credited amount keeps the test from acting on a
        // page that has not yet loaded the balance.
        idleUntil(() -> page.withdrawItems.size() == 4 && page.adapter != null && UserSession.INSTANCE.getPoints() == points);
        return page;
    }

    /**
     * Returns the view's top y coordinate within the window, used to compare vertical positions
     * across views.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static String withdraw(GetitActivity page) {
        page.findViewById(R.id.withdrawButton).performClick();
        // The returned title can be empty, as in the too-few-coins case.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.messageTitle)).getText().toString();
    }

    private JSONArray orders() {
        java.util.List<Object> seen = new java.util.ArrayList<>();
        // The order list is fetched with the session's authorization; the first data delivered to
        // the callback is kept.
        api(OrderApi.class).getOrderList(UserSession.INSTANCE.getAuthorization()).enqueue(new app.network.api.JsonApiCallback("orders") {
            @Override
            public void onResponseSucceed(Object data) {
                seen.add(data);
            }
        });
        idleUntil(() -> !seen.isEmpty());
        // The data for the order list is expected to be a JSON array.
        return (JSONArray) seen.get(0);
    }

    @Test
    public void withdrawingTheDefaultTierPlacesAnOrderAndSpendsTheCoins() {
        bindWeChatAndPhone();
        credit(3000);
        GetitActivity page = open(3000);
        // The default tier costs 3000 coins.
        assertEquals("3000", ((TextView) page.findViewById(R.id.needCoinsTextView)).getText().toString());
        // The newcomers' label shows above the first tier's amount, whose lines stay inside the option.
        View option = ((RecyclerView) page.findViewById(R.id.withdrawMoneyGrid)).findViewHolderForAdapterPosition(0).itemView;
        View label = option.findViewById(R.id.newerOnlyLabel), coins = option.findViewById(R.id.coins);
        assertTrue(label.isShown());
        // The label's bottom must not be lower than the top of the amount text.
        assertTrue(top(label) + label.getHeight() <= top(option.findViewById(R.id.currentMoneyTextView)));
        // The coins text must end inside the bottom of the option's content view.
        assertTrue(top(coins) + coins.getHeight() <= top(option.findViewById(R.id.contentView)) + option.findViewById(R.id.contentView).getHeight());

        assertTrue(withdraw(page).startsWith("提现申请已提交"));
        // Spending all 3000 coins drops session points to 0.
        idleUntil(() -> UserSession.INSTANCE.getPoints() == 0);
        assertEquals(1, orders().length());
        // The button is enabled again after the submission.
        assertTrue(page.findViewById(R.id.withdrawButton).isEnabled());
    }

    @Test
    public void tooFewCoinsForTheDefaultTierAreToldOnThePageAndNoOrderIsPlaced() {
        bindWeChatAndPhone();
        credit(2999);
        GetitActivity page = open(2999);
        // The message dialog's title is empty, and the server has no order.
        assertEquals("", withdraw(page));
        assertEquals(0, orders().length());
    }

    @Test
    public void aTierTheServerRefusesShowsItsMessageAndSpendsNothing() {
        // Tier 3 needs 3 check-in days; the page does not check them, the server answers code 300.
        bindWeChatAndPhone();
        credit(50000);
        GetitActivity page = open(50000);
        RecyclerView grid = page.findViewById(R.id.withdrawMoneyGrid);
        // Position 2 is the third tier; tapping its content view selects it.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.contentView).performClick();
        // Selecting the third tier shows its 50000-coin cost.
        assertEquals("50000", ((TextView) page.findViewById(R.id.needCoinsTextView)).getText().toString());

        // The server's refusal message is shown as the dialog title.
        assertEquals("需要连续签到3天才能提现", withdraw(page));
        assertEquals(0, orders().length());
        assertTrue(page.findViewById(R.id.withdrawButton).isEnabled());
    }

    @Test
    public void withoutWeChatOrPhoneTheBindingIsAskedForAndNoOrderIsPlaced() {
        credit(3000);
        GetitActivity page = open(3000);
        assertEquals("为了您的资金安全，提现需要绑定微信", withdraw(page));

        // Binds WeChat on the server with the test token and code, then posts the login event so
        // that the page learns of the binding.
        call(api(app.network.api.LoginApi.class).bindWx(UserSession.INSTANCE.getAuthorization(), token, "wx-code-2"));
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.core.main.modules.events.WxLoginSuccessEvent());
        // Clearing the page's last click time makes the next tap count as a fresh one.
        page.lastClickTime = 0;
        assertEquals("为了您的资金安全，提现需要绑定手机号", withdraw(page));
        // The dialog's primary button leads to the phone-number screen, which must be started in
        // binding mode.
        ShadowDialog.getLatestDialog().findViewById(R.id.primaryButton).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(com.synolix.weather.modules.login.PhoneNumOperationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EXTRA_BIND_PHONE_NUM", false));
        assertEquals(0, orders().length());
    }

    @Test
    public void theRecordsPageListsAnOrderPlacedOnTheWithdrawPage() {
        bindWeChatAndPhone();
        credit(3000);
        GetitActivity page = open(3000);
        withdraw(page);
        // The menu opens the records page, built here from its intent.
        page.findViewById(R.id.menu).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        GetitRecordActivity records = Robolectric.buildActivity(GetitRecordActivity.class, next).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // Waits until the list is visible and holds exactly the one order placed above.
        idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // The 3000-coin default tier appears as a WeChat withdrawal of 0.3, under review.
        assertEquals("微信提现+0.3", ((TextView) row.findViewById(R.id.withdrawTitle)).getText().toString());
        assertEquals("审核中", ((TextView) row.findViewById(R.id.operation)).getText().toString());
        assertEquals(View.GONE, records.findViewById(R.id.noRecordTextView).getVisibility());
    }
}
