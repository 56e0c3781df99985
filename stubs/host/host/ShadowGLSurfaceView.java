// The GL device stand-in for tests: a Robolectric shadow of android.opengl.GLSurfaceView that
// replaces Robolectric's own. No GL thread is started: requestRender() draws one frame at once
// on the caller's thread (the game's update thread), first calling onSurfaceCreated and, while
// the size is new, onSurfaceChanged (the view's size, else the display's), handing the renderer
// a GL10 that draws nothing. Registered in src/test/resources/robolectric.properties.
package host;

import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.locks.ReentrantLock;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    @RealObject private GLSurfaceView view;
    private final ReentrantLock lock = new ReentrantLock();
    private volatile GLSurfaceView.Renderer renderer;
    private volatile boolean created;
    private int mode = GLSurfaceView.RENDERMODE_CONTINUOUSLY, lastW, lastH, nextTexture = 1;
    /** Frames drawn so far. */
    public volatile int frames;
    /** glGenTextures hands out 1, 2, 3...; glReadPixels leaves the buffer; the rest does nothing. */
    public final GL10 gl = (GL10) Proxy.newProxyInstance(
            GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this::gl);

    @Implementation protected void setRenderer(GLSurfaceView.Renderer r) { renderer = r; }

    @Implementation protected void setRenderMode(int m) { mode = m; }

    @Implementation protected int getRenderMode() { return mode; }

    /**
     * Does nothing; the real view pauses its rendering thread here.
     */
    @Implementation protected void onPause() {}

    @Implementation protected void onResume() {}

    /**
     * Runs the event at once on the caller's thread; the real view queues it for its GL thread.
     */
    @Implementation protected void queueEvent(Runnable r) { r.run(); }

    @Implementation protected void surfaceCreated(SurfaceHolder h) {}

    @Implementation protected void surfaceChanged(SurfaceHolder h, int f, int w, int ht) {}

    /** The GL context is gone: the next frame starts with onSurfaceCreated again. */
    @Implementation protected void surfaceDestroyed(SurfaceHolder h) { created = false; }

    /** Draws now; a request made while another thread is drawing merges into that frame. */
    @Implementation protected void requestRender() {
        GLSurfaceView.Renderer r = renderer;
        if (r == null || !lock.tryLock()) return;
        try {
            if (!created) {
                created = true;
                lastW = lastH = 0;
                r.onSurfaceCreated(gl, null);
            }
            int w = view.getWidth(), h = view.getHeight();
            if (w <= 0 || h <= 0) {
                DisplayMetrics d = view.getResources().getDisplayMetrics();
                w = d.widthPixels;
                h = d.heightPixels;
            }
            if (w != lastW || h != lastH) {
                lastW = w;
                lastH = h;
                r.onSurfaceChanged(gl, w, h);
            }
            r.onDrawFrame(gl);
            frames++;
        } finally {
            lock.unlock();
        }
    }

    private Object gl(Object proxy, Method m, Object[] a) {
        switch (m.getName()) {
            case "glGenTextures":
                for (int i = 0; i < (int) a[0]; i++) {
                    if (a[1] instanceof int[]) ((int[]) a[1])[(int) a[2] + i] = nextTexture++;
                    else ((IntBuffer) a[1]).put(nextTexture++);
                }
                return null;
            case "equals": return proxy == a[0];
            case "hashCode": return System.identityHashCode(proxy);
            case "toString": return "GL10 stand-in";
        }
        Class<?> t = m.getReturnType();
        return t.isPrimitive() && t != void.class ? Array.get(Array.newInstance(t, 1), 0) : null;
    }
}
