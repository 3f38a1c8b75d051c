// Stand-in for the Gideros JVBridge plugin: the ordered values passed between Java and Lua.
package com.quanolor.android.plugins.jvbridge;

import java.util.ArrayList;
import java.util.List;

public class JVBridgeParams {
    private final List<Object> values = new ArrayList<>();

    public void addString(String value) {
        values.add(value);
    }

    public void addBoolean(boolean value) {
        values.add(value);
    }

    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
