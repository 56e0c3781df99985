/*
 * Holds one sprite's drawing state and tells its render helper when any of it changes. The state
 * covers texture path, position, size, tint, alpha, scale, rotation, draw order and a cut-out of
 * the texture. Each setter compares with the stored value, and only on a real change does it store
 * the value and call renderRequest. Changes to draw order or visibility also call zSortRequest. fb
 * builds and caches a texture coordinate buffer, and any change of path or cut drops that cache.
 * Setters return this so calls can be chained.
 */
package lib.system.Texture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class E2dKeyFrame {

	/**
	 * Float setters compare values truncated to 1/10000, so 1.0 and 1.00003 count as equal and
	 * raise no render request.
	 */
	private static final int	Accuracy	= 10000;

	/**
	 * Id from EtexManageID for _path, used to ask TextureManager for sizes.
	 */
	private int				_tex_manageid	= -1;
	private String			_path			= "";
	
	private boolean			_visible		= true;
	private boolean			_center			= false;
	private boolean			_flip			= false;
	private int				_x				= 0;
	private int				_y				= 0;
	/**
	 * -1 means use the texture's own size, read lazily into _texW and _texH.
	 */
	private int				_w				= -1;
	private int				_h				= -1;
	private int				_zorder			= 50;
	private int				_R				= 255;
	private int				_G				= 255;
	private int				_B				= 255;
	private int				_alpha			= 255;
	private float			_scalex			= 1.0f;
	private float			_scaley			= 1.0f;
	private float			_rotate			= 0.0f;
	
	private FloatBuffer		_fb				= null;
	private int				_texW			= -1;
	private int				_texH			= -1;
	/**
	 * Cut fractions of the texture region; a negative value means the full edge, so 0 for a start
	 * and 1 for an end.
	 */
	private float			_texCutSX		= -1.0f;
	private float			_texCutSY		= -1.0f;
	private float			_texCutEX		= -1.0f;
	private float			_texCutEY		= -1.0f;
	/**
	 * Set by fb: the pixel offset of the cut start and the fraction of the region shown.
	 */
	private float			_opx			= 0.0f;
	private float			_opy			= 0.0f;
	private float			_osx			= 0.0f;
	private float			_osy			= 0.0f;

	/**
	 * Null after destroy or when built without a helper; then setters only store values.
	 */
	private RenderHelper	_parent			= null;


	public E2dKeyFrame(RenderHelper screen) {
		_parent = screen;
	}
	public int alpha() {
		return _alpha;
	}
	public E2dKeyFrame alpha(int value) {
		if (value!=_alpha) {
			// Crossing zero in either direction changes whether the sprite is drawn, so draw order
			// is resorted.
			if ((0==_alpha && 0!=value) || (0!=_alpha && 0==value)) {
				if (_parent!=null) {
					_parent.zSortRequest();
				}
			}
			_alpha = value; callRenderRequest();
		}
		return this;
	}
	public float B() {
		return _B;
	}
	public E2dKeyFrame B(int value) {
		if (value!=_B) {
			_B = value; callRenderRequest();
		}
		return this;
	}
	private void callRenderRequest() {
		if (_parent!=null) {
			_parent.renderRequest();
		}
	}
	public boolean center() {
		return _center;
	}
	public E2dKeyFrame center(boolean value) {
		if (value!=_center) {
			_center = value; callRenderRequest();
		}
		return this;
	}
	public boolean flip() {
		return _flip;
	}
	public E2dKeyFrame flip(boolean value) {
		if (_flip!=value) {
			_flip = value; callRenderRequest();
		}
		return this;
	}
	/**
	 * Copies everything but the helper; the buffer is dropped so the copy builds its own.
	 */
	public void copy(E2dKeyFrame source) {
		_tex_manageid	= source._tex_manageid;
		_path			= source._path;
		_visible		= source._visible;
		_center			= source._center;
		_flip			= source._flip;
		_x				= source._x;
		_y				= source._y;
		_w				= source._w;
		_h				= source._h;
		_zorder			= source._zorder;
		_R				= source._R;
		_G				= source._G;
		_B				= source._B;
		_alpha			= source._alpha;
		_scalex			= source._scalex;
		_scaley			= source._scaley;
		_rotate			= source._rotate;
		_fb				= null;
		_texCutSX		= source._texCutSX;
		_texCutSY		= source._texCutSY;
		_texCutEX		= source._texCutEX;
		_texCutEY		= source._texCutEY;
		_texW			= source._texW;
		_texH			= source._texH;
		_opx			= source._opx;
		_opy			= source._opy;
		_osx			= source._osx;
		_osy			= source._osy;

	}
	public void destroy() {
		// After this, setters notify nothing and getRenderHelper returns null.
		_path = null;
		_parent = null;
	}
	/**
	 * Returns the cached buffer when one exists or when tex is null; otherwise tc must be
	 * non-null. Returns null for a zero texture size or a zero-width cut.
	 */
	public FloatBuffer fb(Etexture tex,EtextureCharcter tc,float base_scale) {
		if (null!=tex) {
			if (null==_fb) {
				//サイズが0ならキャンセル
				if (0==tex._sizex)		return null;
				if (0==tex._sizey)		return null;
				if (0==tex._width)		return null;
				if (0==tex._height)		return null;
				
				int x1 = tc._sx;
				int y1 = tc._sy;
				int x2 = tc._ex;
				int y2 = tc._ey;
				// Region edges at or below 0 fall back to the texture's used width and height.
				if (x1<=0) x1 = 0;
				if (y1<=0) y1 = 0;
				if (x2<=0) x2 = tex._width;
				if (y2<=0) y2 = tex._height;

				//クオッドの座標
				float	vsx			= 1.f*x1/tex._sizex;
				float	vsy			= 1.f*y1/tex._sizey;
				float	vex			= 1.f*x2/tex._sizex;
				float	vey			= 1.f*y2/tex._sizey;
				
				//表示座標の開始x,y EX,EYはW,Hとなる場合
				float	tvsx			= _texCutSX;
				float	tvsy			= _texCutSY;
				float	tvex			= _texCutEX;
				float	tvey			= _texCutEY;
				if (tvsx<0.0f)			tvsx = 0.0f;
				if (tvsy<0.0f)			tvsy = 0.0f;
				if (tvex<0.0f)			tvex = 1.0f;
				if (tvey<0.0f)			tvey = 1.0f;
				
				if ((tvex==tvsx) || (tvey==tvsy)) {
					return null;
				}
				
				float	XX		= (vex-vsx);
				float	YY		= (vey-vsy);
				
				// Cut fractions are placed inside the region; a cut from 0.5 to 1 of that region
				// gives u from 0.293 to 0.586.
				double	texx	= XX*tvsx + vsx;
				double	texy	= YY*tvsy + vsy;
				double	texex	= XX*tvex + vsx;
				double	texey	= YY*tvey + vsy;

				// 32 bytes for 8 floats, direct and in native byte order.
				ByteBuffer bb = ByteBuffer.allocateDirect(4 * 4* 2);// 4bytes*8floats
				bb.order(ByteOrder.nativeOrder());
				FloatBuffer texBuffer = bb.asFloatBuffer();
				// Four u,v pairs in order: start/start, start/end, end/start, end/end.
				texBuffer.put((float)texx);texBuffer.put((float)texy);
				texBuffer.put((float)texx);texBuffer.put((float)texey);
				texBuffer.put((float)texex);texBuffer.put((float)texy);
				texBuffer.put((float)texex);texBuffer.put((float)texey);
				_fb = texBuffer;
				// texx scaled by tex._width: a cut start of 0.293 with width 300 gives about 87.9.
				_opx = (float)(tex._width*texx);
				_opy = (float)(tex._height*texy);
				_osx = tvex-tvsx;
				_osy = tvey-tvsy;
			}
		}
		return _fb;
	}
	public float G() {
		return _G;
	}
	public E2dKeyFrame G(int value) {
		if (value!=_G) {
			_G = value; callRenderRequest();
		}
		return this;
	}
	public RenderHelper getRenderHelper() {
		return _parent;
	}
	public int h() {
		int result = _h;
		if (_h==-1) {
			// The size is queried again while the stored value is 0 or less.
			if (_texH<=0) {
				_texH = TextureManager.instance().getTextureHeight(tex_manageid());
			}
			result = _texH;
		}
		return result;
	}
	public E2dKeyFrame h(int value) {
		if (value!=_h) {
			_h = value; callRenderRequest();
		}
		return this;
	}
	public void init() {
		// Restores the defaults of most fields; _flip, the cached texture sizes, the fb offsets
		// and the helper keep their values.
		_tex_manageid	= -1;
		_path			= "";
		_visible		= true;
		_center			= false;
		_x				= 0;
		_y				= 0;
		_w				= -1;
		_h				= -1;
		_zorder			= 50;
		_R				= 255;
		_G				= 255;
		_B				= 255;
		_alpha			= 255;
		_scalex			= 1.0f;
		_scaley			= 1.0f;
		_rotate			= 0.0f;
		_fb				= null;
		_texCutSX		= -1.0f;
		_texCutSY		= -1.0f;
		_texCutEX		= -1.0f;
		_texCutEY		= -1.0f;
	}
	public float opx() {
		return _opx;
	}
	public float opy() {
		return _opy;
	}
	public float osx() {
		return _osx;
	}
	public float osy() {
		return _osy;
	}
	public String path() {
		return _path;
	}
	public E2dKeyFrame path(String value) {
		// value must be non-null. A new path gets its id and clears the size cache and the buffer.
		if (!value.equals(_path)) {
			_path = value;
			_tex_manageid = EtexManageID.path2Manageid(_path);
			_fb = null;
			_texW = -1;
			_texH = -1;
			callRenderRequest();
		}
		return this;
	}
	public float R() {
		return _R;
	}
	public E2dKeyFrame R(int value) {
		if (value!=_R) {
			_R = value; callRenderRequest();
		}
		return this;
	}
	public float rotate() {
		return _rotate;
	}
	public E2dKeyFrame rotate(float value) {
		// Same 1/10000 comparison as the scale setters.
		int a = (int)(_rotate*Accuracy);
		int b = (int)(value*Accuracy);
		if (a!=b) {
			_rotate = value; callRenderRequest();
		}
		return this;
	}
	public float scalex() {
		return _scalex;
	}
	public E2dKeyFrame scalex(float value) {
		int a = (int)(_scalex*Accuracy);
		int b = (int)(value*Accuracy);
		if (a!=b) {
			_scalex = value; callRenderRequest();
		}
		return this;
	}
	public float scaley() {
		return _scaley;
	}
	public E2dKeyFrame scaley(float value) {
		int a = (int)(_scaley*Accuracy);
		int b = (int)(value*Accuracy);
		if (a!=b) {
			_scaley = value; callRenderRequest();
		}
		return this;
	}
	public int tex_manageid() {
		return _tex_manageid;
	}
	public E2dKeyFrame texCut(float SX,float SY,float EX,float EY) {
		int a,b;
		a = (int)(_texCutSX*Accuracy);b = (int)(SX*Accuracy);boolean updateSX	= (a!=b);
		a = (int)(_texCutSY*Accuracy);b = (int)(SY*Accuracy);boolean updateSY	= (a!=b);
		a = (int)(_texCutEX*Accuracy);b = (int)(EX*Accuracy);boolean updateEX	= (a!=b);
		a = (int)(_texCutEY*Accuracy);b = (int)(EY*Accuracy);boolean updateEY	= (a!=b);
		// All four values are replaced if any one of them differs beyond 1/10000.
		if ((updateSX) || (updateSY)|| (updateEX)|| (updateEY)) {
			_texCutSX = SX;_texCutSY = SY;_texCutEX = EX;_texCutEY = EY;
			_fb = null;
			callRenderRequest();
		}
		return this;
	}
	public boolean visible() {
		return _visible;
	}
	public E2dKeyFrame visible(boolean value) {
		if (value!=_visible) {
			_visible = value;
			if (_parent!=null) {
				_parent.zSortRequest();
			}
			callRenderRequest();
		}
		return this;
	}
	public int w() {
		int result = _w;
		if (_w==-1) {
			if (_texW<=0) {
				_texW = TextureManager.instance().getTextureWidth(tex_manageid());
			}
			result = _texW;
		}
		return result;
	}
	public E2dKeyFrame w(int value) {
		if (value!=_w) {
			_w = value; callRenderRequest();
		}
		return this;
	}
	public int x() {
		return _x;
	}
	public E2dKeyFrame x(int value) {
		if (value!=_x) {
			_x = value; callRenderRequest();
		}
		return this;
	}
	public int y() {
		return _y;
	}
	public E2dKeyFrame y(int value) {
		if (value!=_y) {
			_y = value; callRenderRequest();
		}
		return this;
	}
	public int zorder() {
		return _zorder;
	}
	public E2dKeyFrame zorder(int value) {
		if (value!=_zorder) {
			_zorder = value; callRenderRequest();
			if (_parent!=null) {
				_parent.zSortRequest();
			}
		}
		return this;
	}
}
