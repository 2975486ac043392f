/*
 * Immutable carrier of a single int value, set once at construction.
 */
package app.ads;

public final class EventMessage {
    public final int value;

    public EventMessage(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
