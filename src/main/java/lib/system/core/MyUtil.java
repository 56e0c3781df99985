/*
 * Loads the native library tex when the class is first used. It declares two native methods, one
 * taking a Bitmap and one an int array, each with four int arguments.
 */
package lib.system.core;

import android.graphics.Bitmap;

public class MyUtil {
    static {
        System.loadLibrary("tex");
    }
    public static final native void nativetexload(Bitmap bitmap, int rsz, int rszh, int offsetx, int offsety);
    public static final native void nativetexloadtype2(int[] buf, int rsz, int rszh, int offsetx, int offsety);
}
