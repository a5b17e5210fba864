/*
 * Wrapper around android.util.Log that drops every message unless the DEBUG_MODE constant or the
 * runtime flag set by setDebugEevent is on. Each public method maps to a level constant and goes
 * through one of two private Log overloads. These prefix the tag and dispatch to the matching Log
 * call, with or without a throwable.
 */
package com.soltebex.util;

import android.util.Log;

import com.soltebex.global.MNGConstants;

public class MNGDebugLog {

    /**
     * Runtime switch, off by default; being static, it applies to every caller in the process.
     */
    private static boolean mDebugEvent = false;
    /**
     * Private level codes used only for the switch dispatch; a value outside 0 to 4 would log
     * nothing.
     */
    private static final int E = 0;
    private static final int W = 1;
    private static final int D = 2;
    private static final int I = 3;
    private static final int V = 4;

    private static void Log(int logLevel, String tag, String message) {
        // Checked before the tag is built, so disabled logging costs only this test.
        if (!(MNGConstants.DEBUG_MODE || mDebugEvent)) {
            return;
        }

        tag = getTag(tag);

        switch (logLevel) {
            case E:
                Log.e(tag, message);
                break;
            case W:
                Log.w(tag, message);
                break;
            case D:
                Log.d(tag, message);
                break;
            case I:
                Log.i(tag, message);
                break;
            case V:
                Log.v(tag, message);
                break;
        }
    }

    /**
     * Same gate and dispatch as the three-argument overload, passing the throwable on so Log
     * prints its stack trace.
     */
    private static void Log(int logLevel, String tag, String message, Throwable throwable){

        if (!(MNGConstants.DEBUG_MODE || mDebugEvent)) {
            return;
        }

        tag=getTag(tag);

        switch (logLevel) {
            case E:
                Log.e(tag, message, throwable);
                break;
            case W:
                Log.w(tag, message, throwable);
                break;
            case D:
                Log.d(tag, message, throwable);
                break;
            case I:
                Log.i(tag, message, throwable);
                break;
            case V:
                Log.v(tag, message, throwable);
                break;
        }

    }

    public static void e(String tag, String message) {
        Log(E, tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log(E, tag, message, throwable);
    }

    public static void w(String tag, String message) {
        Log(W, tag, message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        Log(W, tag, message, throwable);
    }

    public static void d(String tag, String message) {
        Log(D, tag, message);
    }

    public static void d(String tag, String message, Throwable throwable) {
        Log(D, tag, message, throwable);
    }

    public static void i(String tag, String message) {
        Log(I, tag, message);
    }

    public static void i(String tag, String message, Throwable throwable) {
        Log(I, tag, message, throwable);
    }

    public static void v(String tag, String message) {
        Log(V, tag, message);
    }

    public static void v(String tag, String message, Throwable throwable) {
        Log(V, tag, message, throwable);
    }

    /**
     * Every tag gets the same fixed prefix, so all output from this SDK can be filtered by one
     * string.
     */
    private static String getTag(String tag){
        return "MNG-Ads-SDK-v2.5.2: " + tag;
    }

    public static void setDebugEevent(boolean debugEevent) {
        MNGDebugLog.mDebugEvent = debugEevent;
    }
}
