/*
 * Texture data read by fb: _sizex and _sizey are the allocated size, and _width and _height the
 * used area.
 */
package lib.system.Texture;

public class Etexture {
	public MesPack						_pack			= null;
	
	public int							_texid			= -1;
	public boolean						_filter			= false;
	public int							_sizex;
	public int							_sizey;
	
	public int							_width;
	public int							_height;
	public int							_createCnt;
}
