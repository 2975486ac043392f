/*
 * Sets a session user with a nickname and builds DrawLongPictureUtil with 7 and 1001. It first
 * checks that the card's title, count and message views already hold the nickname, the 7 and the
 * congratulation text. It then draws the picture and expects exactly one listener call, naming a
 * non-empty file that decodes as a bitmap.
 */
package com.synolix.weather.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.widget.TextView;

import app.ads.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawLongPictureUtilTest {

    // The early-rise check-in card is drawn into a JPEG file and its path handed to the listener.
    @Test
    public void drawsTheCheckInCardIntoAPictureFile() {
        UserInfo user = new UserInfo();
        user.nickname = "小明";
        UserSession.INSTANCE.setUserInfo(user);
        DrawLongPictureUtil picture = new DrawLongPictureUtil(RuntimeEnvironment.getApplication(), 7, 1001);
        List<String> paths = new ArrayList<>();
        // Both callbacks write to the same list, so a failure shows up as the entry "failure",
        // which is not a file, and two calls break the size check.
        picture.setListener(new DrawLongPictureUtil.Listener() {
            @Override
            public void onFailure() {
                paths.add("failure");
            }

            @Override
            public void onSuccess(String filePath) {
                paths.add(filePath);
            }
        });

        assertEquals("小明", picture.titleView.getText().toString());
        assertEquals("7", ((TextView) picture.countView).getText().toString());
        assertEquals("恭喜您已完成早起打卡！", picture.messageView.getText().toString());
        picture.generateLongPicture();

        // This is checked directly after generateLongPicture with no looper run between, so the
        // listener must be called before that method returns.
        assertEquals(1, paths.size());
        File file = new File(paths.get(0));
        assertTrue(paths.get(0), file.isFile() && file.length() > 0);
        // decodeFile returns null for content it cannot decode, so a bad file fails here with an
        // exception rather than a zero width.
        assertTrue(BitmapFactory.decodeFile(file.getPath()).getWidth() > 0);
    }
}
