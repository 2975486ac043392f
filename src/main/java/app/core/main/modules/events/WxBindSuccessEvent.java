package app.core.main.modules.events;

/**
 * WeChat was bound to the account; the session already holds the updated user.
 * Posted on EventBus by WxCallbackRouter.
 */
public final class WxBindSuccessEvent {
}
