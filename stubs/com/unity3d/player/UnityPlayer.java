/*
 * Stand-in for Unity's engine class com.unity3d.player.UnityPlayer: only the members the project calls.
 * As a view it is a plain dark surface where the game would render; it makes its activity Unity's
 * currentActivity. UnitySendMessage prints each message to Unity and keeps it in a list, so a run and a
 * test can see it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    /** every message sent to Unity, oldest first: {gameObject, method, argument} */
    public static final List<String[]> sentMessages = new CopyOnWriteArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        setBackgroundColor(Color.rgb(32, 40, 56));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + argument + ")");
        sentMessages.add(new String[]{gameObject, method, argument});
    }

    public void resume() {
    }

    public void pause() {
    }

    public void quit() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }
}
