package app.core.main.modules.events;

/**
 * A phone number was bound to the account; the session already holds the updated user.
 * Posted on EventBus by PhoneNumOperationActivity.
 */
public final class PhoneBindSuccessEvent {
}
