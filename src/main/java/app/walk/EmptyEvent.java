/*
 * Has no fields or methods, so its instances carry meaning only through their type.
 */
package app.walk;

public final class EmptyEvent {
}
