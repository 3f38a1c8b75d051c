// Stand-in for the Gideros JVBridge plugin (Java <-> Lua). The real plugin hands callLua to the Lua
// game; this one logs it, tag "jvbridge". call() is the Lua side's way in to a registered function.
package com.quanolor.android.plugins.jvbridge;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class JVBridge {
    private static final JVBridge instance = new JVBridge();
    private final Map<String, JVBridgeCallback> callbacks = new HashMap<>();

    public static JVBridge getInstance() {
        return instance;
    }

    public void register(String name, JVBridgeCallback callback) {
        callbacks.put(name, callback);
    }

    public void callLua(String name, JVBridgeParams params) {
        Log.i("jvbridge", "callLua " + name + " " + params);
    }

    public JVBridgeParams call(String name, JVBridgeParams params) {
        return callbacks.get(name).run(params);
    }
}
