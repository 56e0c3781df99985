/*
 * Plain holder of a texture path, size, name, bitmap and sx/sy fields.
 */
package lib.system.Texture;

import android.graphics.Bitmap;

public class TEXINFO{
	String texpath		= "";
	int    w;
	int    h;
	
	int sx;
	int sy;
	String name				= "";
	
	Bitmap 	_setting_texture=	null;
}
