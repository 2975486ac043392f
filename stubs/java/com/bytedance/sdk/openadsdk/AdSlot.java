// Stand-in for the Pangle (ByteDance ad network) SDK's AdSlot, which can't be had here: the request
// the app builds for a load. Only the number of ads asked for is kept; the rest is accepted and
// ignored.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    final int adCount;

    private AdSlot(int adCount) {
        this.adCount = adCount;
    }

    public static final class Builder {
        private int adCount = 1;

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            this.adCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setRewardAmount(int amount) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(adCount);
        }
    }
}
