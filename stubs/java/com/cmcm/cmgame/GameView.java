// Stand-in for the mini-game platform's GameView (com.cmcm.cmgame, not to be had): a plain view
// that the game centre screen lays out and attaches to itself; it shows no games.
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GameView extends FrameLayout {
    public GameView(Context context) {
        super(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Attaches the view to its host screen. */
    public void r(Activity activity) {
    }
}
