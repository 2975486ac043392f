// Stand-in for the Baidu Mobile Ads SDK's CpuLpFontSize, which can't be had here: the font size the
// app asks of the content feed (the stand-in's feed is a placeholder and ignores it).
package com.baidu.mobads.nativecpu;

public enum CpuLpFontSize {
    REGULAR
}
