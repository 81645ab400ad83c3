/*
 * Holds one static Activity reference, which stays null until something assigns it.
 */
package demo;

import android.app.Activity;

/**
 * Bridge between the game's script side and the host activity.
 */
public class JSBridge {
    public static Activity mMainActivity = null;
}
