// Stand-in for the Tencent "shanhu" ad SDK's AdMetaInfo, which can't be had here: the project's code
// only uses it as a type (fields, map keys, parameters), so it has no members.
package com.tencent.ep.shanhuad.adpublic.models;

public class AdMetaInfo {
}
