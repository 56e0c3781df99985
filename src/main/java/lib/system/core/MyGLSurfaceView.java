/*
 * A full-screen, focusable GL view that asks for a translucent RGBA surface. Its pause and resume
 * overrides only flip a flag that running() reports. They do not call the GLSurfaceView versions.
 */
package lib.system.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

public class MyGLSurfaceView extends GLSurfaceView {
	private boolean _running = false;
    public MyGLSurfaceView(Context context,boolean releaseFlg) {
        super(context);
        setId(1);
        setFocusableInTouchMode(true);
        setFocusable(true);
        requestFocus();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));

		{
		    getHolder().setFormat(PixelFormat.TRANSLUCENT);
		    // Asks for 8 bits each of red, green, blue and alpha, with no depth or stencil buffer;
		    // the alpha bits go with the translucent holder format set just above.
		    setEGLConfigChooser(8, 8, 8, 8, 0, 0);
		}
    }
    

    /**
     * Overrides GLSurfaceView.onPause without calling super, so the only effect is that running()
     * turns false.
     */
    public void onPause(){
    	_running = false;
    }    

    public void onResume(){
    	_running = true;
    }
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	    super.surfaceDestroyed(holder);
	}

	public boolean running() {
		return _running;
	}
    
}
