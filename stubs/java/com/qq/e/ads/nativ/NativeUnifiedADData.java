// Stand-in for the GDT (Tencent ad network) SDK's NativeUnifiedADData, which can't be had here: the
// project's code only names it as a parameter type, so it has no members.
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
}
