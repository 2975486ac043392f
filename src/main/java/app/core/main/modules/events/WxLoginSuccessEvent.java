package app.core.main.modules.events;

/**
 * WeChat login finished; the session already holds the new user.
 * Posted on EventBus by WxCallbackRouter.
 */
public final class WxLoginSuccessEvent {
}
