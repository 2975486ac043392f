/*
 * Renders a WinLib native ad into a prepared layout and relays its events. showInContainer fills
 * the layout's text and image views from AdInfo, adds the layout to the caller's container and
 * registers it with WinLib. From then on the onAd methods forward WinLib events to the listener
 * given there.
 */
package ad.express.bjx;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.ad.express.AdViewListener;
import app.ad.express.BaseAd;

import com.pw.WinLib;
import com.pw.us.AdInfo;
import com.pw.us.Setting;

import kotlin.jvm.internal.Intrinsics;

public final class NativeAdRenderer extends BaseAd implements AdViewListener {

    public final AdInfo adInfo;

    public final Setting setting;

    public final ViewGroup adContainer;

    /**
     * Null until showInContainer, so events that arrive before it are dropped.
     */
    public AdViewListener listener;

    @Override
    public void showInContainer(ViewGroup container, AdViewListener listener, Activity activity) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
        // Views are looked up by id inside adContainer, so it must already hold the native layout;
        // a missing text view or button fails the not-null check and throws.
        TextView titleView = this.adContainer.findViewById(2131231639);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "nativeTitle");
        titleView.setText(this.adInfo.getTitle());
        TextView descView = this.adContainer.findViewById(2131231637);
        Intrinsics.checkExpressionValueIsNotNull(descView, "nativeDesc");
        descView.setText(this.adInfo.getDesc());
        ImageView iconView = this.adContainer.findViewById(2131231638);
        // Glide loads each image into its view asynchronously, using the context of adContainer;
        // the icon, ad choice and main image views are not null-checked first.
        Glide.with(this.adContainer.getContext()).load(this.adInfo.getIconUrl()).into(iconView);
        ImageView adChoiceView = this.adContainer.findViewById(2131230828);
        Glide.with(this.adContainer.getContext()).load(this.adInfo.getAdChoice()).into(adChoiceView);
        ImageView imageView = this.adContainer.findViewById(2131230866);
        Glide.with(this.adContainer.getContext()).load(this.adInfo.getImageUrl()).into(imageView);
        Button button = this.adContainer.findViewById(2131231636);
        Intrinsics.checkExpressionValueIsNotNull(button, "nativeButton");
        button.setText(this.adInfo.getBtnText());
        // Android's addView throws if adContainer already has a parent, so a second
        // showInContainer with the same renderer fails here, before WinLib.regView is reached.
        container.addView(this.adContainer);
        WinLib.regView(activity, this.setting);
    }

    @Override
    public void onAdClicked() {
        AdViewListener current = this.listener;
        if (current != null) {
            current.onAdClicked();
        }
    }

    @Override
    public void onAdFailed(String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        AdViewListener current = this.listener;
        if (current != null) {
            current.onAdFailed(message);
        }
    }

    @Override
    public void onAdViewed() {
        AdViewListener current = this.listener;
        if (current != null) {
            current.onAdViewed();
        }
    }

    @Override
    public void preload() {
    }

    public NativeAdRenderer(String adid, String vender, long timestamp,
                            ViewGroup adContainer, AdInfo adInfo, Setting setting) {
        super(adid, vender, timestamp);
        Intrinsics.checkParameterIsNotNull(adid, "adid");
        Intrinsics.checkParameterIsNotNull(vender, "vender");
        Intrinsics.checkParameterIsNotNull(adContainer, "adContainer");
        Intrinsics.checkParameterIsNotNull(adInfo, "adInfo");
        Intrinsics.checkParameterIsNotNull(setting, "setting");
        this.adContainer = adContainer;
        this.adInfo = adInfo;
        this.setting = setting;
    }
}
