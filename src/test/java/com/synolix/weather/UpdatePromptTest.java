package com.synolix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import ad.reward.dialog.ApkProgressDialog;
import ad.reward.dialog.UpdateDialog;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    @Before
    public void bindTheDownloadService() {
        // The app's start sets the downloader up; its service answers the bind as on a device.
        Application app = RuntimeEnvironment.getApplication();
        FileDownloader.setup(app);
        ComponentName name = new ComponentName(app, FileDownloadService.SeparateProcessService.class);
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (NullPointerException bindLeftByAnEarlierTestClass) {
            // the downloader's bind from an earlier application, answered with no service
        }
        IBinder service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(name, service);
    }

    // The prompt shows the notes line by line; accepting starts the APK download dialog.
    @Test
    public void updatePromptShowsTheNotesAndAcceptingStartsTheDownload() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.setApkDownloadUrl("http://127.0.0.1:9/weather.apk");
        activity.newUpDateFragmentDailog("1. 天气页面优化\\n2. 修复已知问题", 1);
        UpdateDialog prompt = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("1. 天气页面优化\n2. 修复已知问题",
                ((TextView) prompt.findViewById(R.id.tv_update_dialog_message)).getText().toString());

        prompt.findViewById(R.id.bt_update_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        ApkProgressDialog download = (ApkProgressDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("common_ensure");
        assertEquals("http://127.0.0.1:9/weather.apk", download.downloadUrl);
        assertFalse(download.mustUpdate);

        // Nothing listens on port 9: the download fails and its dialog closes.
        for (int i = 0; i < 100 && download.isAdded(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertFalse(download.isAdded());
        activity.finish();
        shadowOf(Looper.getMainLooper()).idle(); // the download's bind is answered within this test
    }

    // A forced update (status 2) can't be put off, by Back or by a cancel button.
    @Test
    public void forcedUpdateCannotBeDismissed() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.newUpDateFragmentDailog("notes", 2);
        UpdateDialog prompt = (UpdateDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(prompt.findViewById(R.id.bt_update_dialog_cancel).getVisibility() != View.VISIBLE);
        assertTrue(prompt.findViewById(R.id.closeButton).getVisibility() != View.VISIBLE);
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());
    }
}
