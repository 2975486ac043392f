/*
 * Kinds of network connection, including none, unknown and generic mobile.
 */
package app.ad.tracker;

public enum NetworkType {
    NET_NO, NET_2G, NET_3G, NET_4G, NET_WIFI, NET_UNKNOWN, NET_MOBILE
}
