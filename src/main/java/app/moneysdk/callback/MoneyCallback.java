package app.moneysdk.callback;

import android.app.Application;

/**
 * The report client's callback, bound to the application that set it up.
 */
public class MoneyCallback {
    public final Application application;

    public MoneyCallback(Application application) {
        this.application = application;
    }
}
