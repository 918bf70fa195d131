package com.unity3d.player;

/**
 * Stand-in for the Unity engine's player: the scene receives each message as one line on standard output.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println(gameObject + "." + method + ": " + message);
    }
}
