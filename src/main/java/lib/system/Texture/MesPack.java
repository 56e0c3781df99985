/*
 * Bundles a paint, a bitmap, a rectangle and three strings into one object; Etexture keeps one in
 * its _pack field.
 */
package lib.system.Texture;

import android.graphics.Bitmap;
import android.graphics.Paint;

public class MesPack {
	public Paint						paint			= null;
	public Bitmap						_setting_texture= null;
	
	public int							_sx				= 0;
	public int							_sy				= 0;
	public int							_ex				= 0;
	public int							_ey				= 0;
	
	public String						TEXPATH			= null;
	public String						NAME			= null;
	public String						MES				= null;

}
