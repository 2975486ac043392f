// Stand-in for the Baidu Mobile Ads SDK's CPUWebAdRequestParam, which can't be had here: the
// content-feed request the app builds; the stand-in's feed is a placeholder and ignores it.
package com.baidu.mobads.production.cpu;

import com.baidu.mobads.nativecpu.CpuLpFontSize;

public final class CPUWebAdRequestParam {
    private CPUWebAdRequestParam() {
    }

    public static final class Builder {
        public Builder setLpFontSize(CpuLpFontSize size) {
            return this;
        }

        public Builder setLpDarkMode(boolean dark) {
            return this;
        }

        public Builder setCustomUserId(String userId) {
            return this;
        }

        public CPUWebAdRequestParam build() {
            return new CPUWebAdRequestParam();
        }
    }
}
