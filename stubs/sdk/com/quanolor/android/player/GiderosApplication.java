// Stand-in for the Gideros engine's GiderosApplication: the real engine runs the Lua game in native
// code; this one keeps the one instance and logs each call MainActivity makes, tag "gideros".
package com.quanolor.android.player;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.KeyEvent;

import java.util.Arrays;

public class GiderosApplication {
    private static final String TAG = "gideros";
    private static GiderosApplication instance;

    public static void onCreate(String[] externalClasses, GLSurfaceView view) {
        Log.d(TAG, "onCreate " + Arrays.toString(externalClasses));
        instance = new GiderosApplication();
    }

    public static GiderosApplication getInstance() {
        return instance;
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
        instance = null;
    }

    public void onStart() { Log.d(TAG, "onStart"); }
    public void onRestart() { Log.d(TAG, "onRestart"); }
    public void onStop() { Log.d(TAG, "onStop"); }
    public void onPause() { Log.d(TAG, "onPause"); }
    public void onResume() { Log.d(TAG, "onResume"); }
    public void onLowMemory() { Log.d(TAG, "onLowMemory"); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    /**
     * Touches here only go to the log and reach no game; each array must hold at least size
     * entries, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private static void touches(String name, int size, int[] id, int[] x, int[] y, float[] pressure, int actionIndex) {
        StringBuilder s = new StringBuilder(name);
        for (int i = 0; i < size; i++) {
            s.append(" [").append(id[i]).append(' ').append(x[i]).append(',').append(y[i]).append(' ').append(pressure[i]).append(']');
        }
        Log.d(TAG, s.append(" actionIndex ").append(actionIndex).toString());
    }

    public void onTouchesBegin(int size, int[] id, int[] x, int[] y, float[] pressure, int actionIndex) {
        touches("onTouchesBegin", size, id, x, y, pressure, actionIndex);
    }

    public void onTouchesMove(int size, int[] id, int[] x, int[] y, float[] pressure) {
        touches("onTouchesMove", size, id, x, y, pressure, 0);
    }

    public void onTouchesEnd(int size, int[] id, int[] x, int[] y, float[] pressure, int actionIndex) {
        touches("onTouchesEnd", size, id, x, y, pressure, actionIndex);
    }

    public void onTouchesCancel(int size, int[] id, int[] x, int[] y, float[] pressure) {
        touches("onTouchesCancel", size, id, x, y, pressure, 0);
    }

    // The stand-in takes no key: each goes on to the Activity.
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown " + keyCode);
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyUp " + keyCode);
        return false;
    }

    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        Log.d(TAG, "onKeyMultiple " + keyCode + " x" + repeatCount);
        return false;
    }
}
