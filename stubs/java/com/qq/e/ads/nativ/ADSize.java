// Stand-in for the GDT (Tencent ad network) SDK's ADSize, which can't be had here: the size asked
// for an express ad. The stand-in's placeholder takes the size its container gives it.
package com.qq.e.ads.nativ;

public final class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
