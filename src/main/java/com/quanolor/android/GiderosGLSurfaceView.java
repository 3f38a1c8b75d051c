/*
 * A GLSurfaceView subclass whose one constructor only hands the context to GLSurfaceView.
 */
package com.quanolor.android;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GiderosGLSurfaceView extends GLSurfaceView {

    public GiderosGLSurfaceView(Context context) {
        super(context);
    }
}
