// Stand-in for the Unity engine's UnityPlayer, which this plug-in's host provides: it prints each
// call the plug-in makes and keeps it in calls, where the example and the tests read it.
package com.unity3d.player;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static final List<String> calls = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        record("UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }

    public void displayChanged(int index, Surface surface) {
        record("displayChanged(" + index + ", " + surface + ")");
    }

    private static void record(String call) {
        System.out.println("Unity: " + call);
        calls.add(call);
    }
}
