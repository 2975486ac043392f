/*
 * Bottom-anchored, cancelable sheet with two share options. onCreate makes the window background
 * transparent-styled, pins it to the bottom at the display's width, and wires each option to run
 * its callback, if set, and then dismiss the sheet. Callbacks are read at tap time, so they may be
 * set after creation as long as that happens before the tap.
 */
package ad.reward.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.dialog.FullScreenAdDialog;

import com.synolix.weather.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShareDialog extends FullScreenAdDialog {
  /**
   * Null until set; the first option then only dismisses the sheet.
   */
  public Function0<Unit> wechatCallback;
  /**
   * Null until set; the second option then only dismisses the sheet.
   */
  public Function0<Unit> friendsCallback;

  public final void setWechatCallback(Function0<Unit> listener) {
    this.wechatCallback = listener;
  }

  public final void setFriendsCallback(Function0<Unit> listener) {
    this.friendsCallback = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(2131427428);
    Window window = this.getWindow();
    if (window != null) {
      window.setBackgroundDrawableResource(17170445);
    }

    this.setCancelable(true);
    window = this.getWindow();
    if (window != null) {
      // Gravity BOTTOM anchors the sheet to the lower edge of the screen.
      window.setGravity(Gravity.BOTTOM);
    }

    window = this.getWindow();
    if (window != null) {
      window.getWindowManager();
    }

    // Make the bottom sheet as wide as the display.
    window = this.getWindow();
    WindowManager windowManager;
    Display display;
    if (window != null && (windowManager = window.getWindowManager()) != null) {
      display = windowManager.getDefaultDisplay();
    } else {
      display = null;
    }

    window = this.getWindow();
    WindowManager.LayoutParams attributes;
    if (window != null) {
      attributes = window.getAttributes();
    } else {
      attributes = null;
    }

    if (attributes != null) {
      // Only the width is changed, so the height keeps whatever the window attributes already
      // held.
      attributes.width = display != null ? display.getWidth() : null;
    }

    window = this.getWindow();
    if (window != null) {
      window.setAttributes(attributes);
    }

    LinearLayout shareLayout = this.findViewById(R.id.shareWechat);
    shareLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // The callback runs before this sheet dismisses, so a caller's own dismissal happens
        // first.
        Function0<Unit> callback = ShareDialog.access$getWechatCallback$p(ShareDialog.this);
        if (callback != null) {
          callback.invoke();
        }

        ShareDialog.this.dismiss();
      }
    });
    // The second option, with id shareFirends, drives friendsCallback.
    shareLayout = (LinearLayout)this.findViewById(R.id.shareFirends);
    shareLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        Function0<Unit> callback = ShareDialog.access$getFriendsCallback$p(ShareDialog.this);
        if (callback != null) {
          callback.invoke();
        }

        ShareDialog.this.dismiss();
      }
    });
  }

  /**
   * Static accessors let the click listeners read the callback fields at tap time.
   */
  public static final Function0<Unit> access$getWechatCallback$p(ShareDialog $this) {
    return $this.wechatCallback;
  }

  public static final Function0<Unit> access$getFriendsCallback$p(ShareDialog $this) {
    return $this.friendsCallback;
  }

  public ShareDialog(Context context) {
    super(context);
  }
}
