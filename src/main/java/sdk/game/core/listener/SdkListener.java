package sdk.game.core.listener;

/**
 * The host app's listener of the game SDK's events.
 */
public interface SdkListener {
}
