// Stand-in for the Tencent "shanhu" ad SDK's AdMetaInfo, which can't be had here: the content of one
// ad (title, description, image and the key it is reported under), used as a type (fields, map
// keys, parameters) and read for those texts.
package com.tencent.ep.shanhuad.adpublic.models;

public class AdMetaInfo {
    public String title;
    public String desc;
    public String imageUrl;
    public String uniqueKey;
}
