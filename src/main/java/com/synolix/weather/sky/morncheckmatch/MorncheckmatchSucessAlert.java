/*
 * Full-screen dialog that puts the given period into its title, closes from its close button, and
 * fills its ad container with an express ad. The ad is loaded only after the content view is set,
 * since the load callback looks up the container in that layout. Load chances, views, clicks and
 * failures are each reported to EventTracker under the HomeAd category.
 */
package com.synolix.weather.sky.morncheckmatch;

import app.weather.ad.AdSdk;
import app.ad.express.AdLoadListener;
import app.ad.express.AdViewListener;
import app.ad.express.BaseAd;
import app.ad.express.ExpressAdManager;
import app.ads.EventTracker;
import app.dialog.FullScreenAdDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synolix.weather.R;

public final class MorncheckmatchSucessAlert extends FullScreenAdDialog {
   public final String period;

   private final void loadExpressAd() {
      // While the ad SDK is disabled, nothing is requested or tracked.
      if (AdSdk.instance.isEnabled()) {
         EventTracker.INSTANCE.trackEvent(this.getContext(), "HomeAd", "AdChance");
         ExpressAdManager.INSTANCE.loadAd(new AdLoadListener() {
            @Override
            public void onSucceed(BaseAd ad) {
               // Without an ad container in the layout, the loaded ad is only preloaded. Otherwise
               // the container is emptied before showing, so a previous ad is replaced rather than
               // stacked beside the new one.
               if (MorncheckmatchSucessAlert.this.findViewById(R.id.adContainer) == null) {
                  ad.preload();
               } else {
                  ((FrameLayout)MorncheckmatchSucessAlert.this.findViewById(R.id.adContainer)).removeAllViews();
                  FrameLayout adContainer = MorncheckmatchSucessAlert.this.findViewById(R.id.adContainer);
                  ad.showInContainer(adContainer, new AdViewListener() {
                     @Override
                     public void onAdViewed() {
                        EventTracker.INSTANCE.trackEvent(MorncheckmatchSucessAlert.this.getOwnerActivity(), "HomeAd", "AdViewed");
                     }

                     @Override
                     public void onAdClicked() {
                        EventTracker.INSTANCE.trackEvent(MorncheckmatchSucessAlert.this.getOwnerActivity(), "HomeAd", "AdClicked");
                     }

                     @Override
                     public void onAdFailed(String message) {
                        EventTracker.INSTANCE.trackEvent(MorncheckmatchSucessAlert.this.getOwnerActivity(), "HomeAd", "AdFailed_ShowFail");
                     }
                  }, MorncheckmatchSucessAlert.this.getOwnerActivity());
               }
            }

            @Override
            public void onFailed(String adPlacement, String message) {
               // A failed load is tracked as no fill, and the dialog stays open without an ad.
               EventTracker.INSTANCE.trackEvent(MorncheckmatchSucessAlert.this.getContext(), "HomeAd", "AdFailed_NoFill");
            }
         }, this.getOwnerActivity());
      }

   }

   public final String getPeriod() {
      return this.period;
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // The title, close button and ad container lookups below all depend on this layout being set
      // first.
      this.setContentView(2131427415);
      TextView tvTitle = this.findViewById(R.id.tvTitle);
      tvTitle.setText("成功报名" + this.period + "期挑战赛");
      ((TextView)this.findViewById(R.id.tv_close)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            MorncheckmatchSucessAlert.this.dismiss();
         }
      });
      // Called last so the ad container already exists when the load callback searches for it.
      this.loadExpressAd();
   }

   public MorncheckmatchSucessAlert(Context context, String period) {
      super(context);
      this.period = period;
   }
}
