/*
 * Empty final class that holds no data and defines no behaviour.
 */
package app.privacy.dialog;

public final class PolicyHolder {
}
