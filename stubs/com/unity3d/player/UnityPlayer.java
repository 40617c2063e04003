// Stand-in for the Unity engine's UnityPlayer, the host that loads this plug-in; it is not rebuilt.
// It holds only the field that NotificationHelper reads: the game sets it to its running Activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
