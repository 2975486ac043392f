/*
 * Tests InviteCodeActivity for the guest that SignedInTest signs in. enter builds the page, types
 * a code and calls the commit handler directly. A code taken from a second guest created on
 * another device is accepted, and the page closes with a success toast. A seven-character code is
 * stopped locally with a toast and no dialog, while an unknown eight-character code brings a
 * MessageDialog and the page stays open.
 */
package com.synolix.weather.modules.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog.MessageDialog;
import app.network.api.AccountApi;

import com.synolix.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Entering a friend's invite code. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeActivityTest extends SignedInTest {

    private InviteCodeActivity enter(String code) {
        InviteCodeActivity page = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.inviteCodeEditText)).setText(code);
        // Passes the decor view as the clicked view; any server answer arrives later, so callers
        // idle.
        page.onCommitNowButtonClicked(page.getWindow().getDecorView());
        return page;
    }

    @Test
    public void aFriendsCodeIsAcceptedAndThePageCloses() {
        // Creating a guest for another device id yields a second account whose invitecode field
        // serves as a real friend's code.
        String friendsCode = call(api(AccountApi.class).createGuestInfo("", "friend-device")).optString("invitecode");
        InviteCodeActivity page = enter(friendsCode);
        idleUntil(page::isFinishing);
        assertEquals("验证成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeOfTheWrongLengthIsNotSentAndAnUnknownOneIsRefused() {
        // Seven characters fail the eight-character rule, so the toast is immediate and no request
        // or dialog follows.
        InviteCodeActivity page = enter("ABC1234");
        assertEquals("请输入好友分享的8位邀请码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Eight characters pass the local check; the server does not know the code, so a
        // MessageDialog appears and the page must not finish.
        page = enter("ZZZZZZZ1");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.messageContent)).getText().toString().startsWith("邀请码错误"));
        assertFalse(page.isFinishing());
    }
}
