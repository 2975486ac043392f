package app.weather.core.model.event;

/**
 * A login finished; the session already holds the new user. Posted on EventBus; the login screens
 * close on it.
 */
public final class LoginEvent {
}
