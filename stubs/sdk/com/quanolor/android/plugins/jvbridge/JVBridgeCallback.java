// Stand-in for the Gideros JVBridge plugin: a Java function the Lua game calls by name.
package com.quanolor.android.plugins.jvbridge;

public interface JVBridgeCallback {
    JVBridgeParams run(JVBridgeParams params);
}
