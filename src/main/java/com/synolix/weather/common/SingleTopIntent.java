package com.synolix.weather.common;

import android.content.Context;
import android.content.Intent;

/**
 * An explicit intent for one screen with FLAG_ACTIVITY_SINGLE_TOP, so starting a screen that is
 * already on top of the task reuses it instead of stacking a second copy.
 */
public class SingleTopIntent extends Intent {

    public SingleTopIntent(Context context, Class<?> cls) {
        super(context, cls);
        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
}
