/*
 * Stand-in for the CrossApp engine's GL view (org.CrossApp.lib.CrossAppGLSurfaceView). The real one sets a
 * renderer that draws the engine's screens; here it is a plain GLSurfaceView with no renderer.
 */
package org.CrossApp.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class CrossAppGLSurfaceView extends GLSurfaceView {
    public CrossAppGLSurfaceView(Context context) {
        super(context);
    }
}
