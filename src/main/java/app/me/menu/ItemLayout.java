/*
 * Declares the two layout kinds a menu item can use, CUSTOM and BUTTON.
 */
package app.me.menu;

/**
 * 布局类型
 */
public enum ItemLayout {
    CUSTOM,
    BUTTON
}
