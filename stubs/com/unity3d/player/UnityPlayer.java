package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view (the engine is not rebuilt here): a plain view, and
 * UnitySendMessage keeps each message, in order, for the
 * start runner to print.
 */
public class UnityPlayer extends FrameLayout {
    public static final List<String> messages = new ArrayList<>();
    public boolean quit;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String objectName, String methodName, String message) {
        messages.add(objectName + "." + methodName + " " + message);
    }

    public void quit() {
        quit = true;
    }
}
