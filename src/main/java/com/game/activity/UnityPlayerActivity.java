/*
 * Game activity that creates the Unity player view and makes it the content view before the base
 * MmoActivity runs its onCreate. It routes the base class's message hook and quit hook to the
 * player.
 */
package com.game.activity;

import android.os.Bundle;

import com.melraria.activity.MmoActivity;
import com.renrabex.kmhx.R;
import com.unity3d.player.UnityPlayer;

/**
 * The game activity: shows the engine's view and hands Unity's calls to the engine.
 */
public class UnityPlayerActivity extends MmoActivity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mUnityPlayer = new UnityPlayer(this);
        mUnityPlayer.setId(R.id.unitySurfaceView);
        mUnityPlayer.setContentDescription(getString(R.string.game_view_content_description));
        setContentView(mUnityPlayer);
        // The base onCreate runs last, so the Unity view is already set as content when it starts.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void UnitySendMessage(String objectName, String methodName, String message) {
        UnityPlayer.UnitySendMessage(objectName, methodName, message);
    }

    @Override
    public void GameQuit() {
        // The player is shut down before the activity finishes.
        mUnityPlayer.quit();
        finish();
    }
}
