// Stand-in for the WinLib ad SDK's AdInfo, which can't be had here: the content of a native ad. The
// stand-in's is a placeholder titled "Ad", with empty texts and no images or package.
package com.pw.us;

public class AdInfo {
    public String getTitle() {
        return "Ad";
    }

    public String getDesc() {
        return "";
    }

    public String getBtnText() {
        return "";
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getAdChoice() {
        return null;
    }

    public String getPkgName() {
        return null;
    }
}
