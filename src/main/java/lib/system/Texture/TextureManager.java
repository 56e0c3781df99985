package lib.system.Texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import lib.system.core.MyLogWriter;
import lib.system.entry.UtilWithConext;

/**
 * Reference-counted registry of pack cells, asset images and message glyphs, keyed by
 * EtexManageID ids; several cells share one Etexture per image path. running() decodes and
 * deletes a few per frame, and GL uploads run on the GL thread.
 */
public class TextureManager {

	/** 1フレームで処理するロード・削除の数 */
	private static final int				PER_FRAME	= 4;
	/**
	 * Replaced by init(). A reference taken from instance() before that still points at the old
	 * registry.
	 */
	private static TextureManager			_instance	= new TextureManager();

	private HashMap<String,Etexture>		_texture	= new HashMap<String,Etexture>();
	private SparseArray<EtextureCharcter>	_charcter	= new SparseArray<EtextureCharcter>();
	private ArrayList<Etexture>				_load		= new ArrayList<Etexture>();
	private ArrayList<Etexture>				_delete		= new ArrayList<Etexture>();
	private ArrayList<Etexture>				_upload		= new ArrayList<Etexture>();
	private ArrayList<Integer>				_free		= new ArrayList<Integer>();
	private boolean							_glQueued	= false;
	private boolean							_filter		= false;
	private float							_baseScale	= 1.0f;
	/**
	 * Eight floats, which is four 2D corners at 4 bytes each (4*4*2 = 32 bytes). The buffer is
	 * direct and in native order because GL reads it outside the Java heap.
	 */
	private FloatBuffer						_vb			= ByteBuffer.allocateDirect(4*4*2).order(ByteOrder.nativeOrder()).asFloatBuffer();

	/**
	 * Starts over with an empty registry.
	 */
	public static void init() {
		// Bitmaps of the old instance are not recycled here. destroy() does that.
		_instance = new TextureManager();
	}
	public static TextureManager instance() {
		return _instance;
	}
	/**
	 * Frees every bitmap; GL names go with the context.
	 */
	public synchronized void destroy() {
		for (Etexture t : _texture.values()) {
			recycle(t);
		}
		_texture.clear();
		_charcter.clear();
		_load.clear();
		_delete.clear();
		_upload.clear();
		_free.clear();
	}
	public synchronized void pause(Context cx) {
		invalidate();
	}
	/**
	 * A GL event queued before the pause may have been dropped, so the next frame queues again.
	 */
	public synchronized void resume() {
		_glQueued = false;
	}
	/**
	 * New GL context: every texture is uploaded again.
	 */
	public synchronized void surfaceCreated() {
		invalidate();
	}
	public synchronized void setTexState(boolean filter,float baseScale) {
		_filter		= filter;
		_baseScale	= baseScale;
	}
	/**
	 * True when no load or delete is pending; uploads are not waited for.
	 */
	public synchronized boolean chkTexSafe() {
		return _load.isEmpty() && _delete.isEmpty();
	}
	/**
	 * True when the name is registered and its image is no longer waiting to be decoded.
	 */
	public synchronized boolean chkTexSafe(String name) {
		EtextureCharcter	tc	= _charcter.get(EtexManageID.path2Manageid(name));
		return null!=tc && !_load.contains(_texture.get(tc._path));
	}
	/**
	 * Each update frame: pending deletes, then pending loads, a few each; uploads and frees are
	 * queued to the GL thread of view (or run here when view is null) once gl is known.
	 */
	public synchronized void running(Context cx,final GL10 gl,GLSurfaceView view) {
		// At most PER_FRAME (4) deletes and then 4 loads run per call. Longer queues carry over to
		// later frames.
		for (int i=0;i<PER_FRAME && !_delete.isEmpty();i++) {
			Etexture	t	= _delete.remove(0);
			// 再生成されたもの、既に消したものは残す
			if (t._createCnt<=0 && t==_texture.get(t._pack.TEXPATH)) {
				_texture.remove(t._pack.TEXPATH);
				_load.remove(t);
				_upload.remove(t);
				recycle(t);
				// -1 means never uploaded, or dropped by invalidate(). Only real names are queued
				// for glDeleteTextures.
				if (-1!=t._texid) {
					_free.add(t._texid);
				}
			}
		}
		for (int i=0;i<PER_FRAME && !_load.isEmpty();i++) {
			load(cx, _load.remove(0));
		}
		// _glQueued stays true until glWork runs on the GL thread, so the frames in between queue
		// no second task. When view is null, the work runs on this thread, which must then own the
		// GL context.
		if (null!=gl && !_glQueued && (!_upload.isEmpty() || !_free.isEmpty())) {
			if (null==view) {
				glWork(gl);
			} else {
				_glQueued = true;
				view.queueEvent(new Runnable() {
					public void run() {
						glWork(gl);
					}
				});
			}
		}
	}
	/**
	 * Viewport is the game area scaled by rg at ox,oy; projection is game pixels, y down.
	 */
	public void changeGL(GL10 gl,int gameW,int gameH,int realW,int realH,float rg,float ox,float oy) {
		// The casts truncate. For example, game 640x1136 at rg 0.5 gives a 320x568 viewport at
		// ox,oy.
		gl.glViewport((int)ox, (int)oy, (int)(gameW*rg), (int)(gameH*rg));
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Top is 0 and bottom is gameH, so y grows downward as in game pixels.
		gl.glOrthof(0, gameW, gameH, 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// ビットマップは乗算済みアルファ
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	/**
	 * Adds a reference to a registered name (pack cell), or registers the asset file of that
	 * name.
	 */
	public synchronized void createTexture(String name) {
		add(name, name, 0, 0, 0, 0, null);
	}
	public synchronized void createTexture(TEXINFO info) {
		add(info.name, info.texpath, info.sx, info.sy, info.w, info.h, null);
	}
	/**
	 * One glyph drawn with a copy of the paint; id names it.
	 */
	public synchronized void createMessageTexture(String id,String ch,Paint paint) {
		MesPack	p	= new MesPack();
		p.paint		= new Paint(paint);
		p.MES		= ch;
		add(id, id, 0, 0, 0, 0, p);
	}
	/**
	 * Drops one reference; an image no cell uses any more is freed in running().
	 */
	public synchronized void deleteTexture(String name) {
		if (null==name)	return;
		int					id	= EtexManageID.path2Manageid(name);
		EtextureCharcter	tc	= _charcter.get(id);
		// References to the cell are dropped first, then cells of the image. Only the image's last
		// cell queues it, and the contains check keeps it in the queue once.
		if (null!=tc && --tc._createCntChar<=0) {
			_charcter.remove(id);
			Etexture	t	= _texture.get(tc._path);
			if (null!=t && --t._createCnt<=0 && !_delete.contains(t)) {
				_delete.add(t);
			}
		}
	}
	public synchronized void view_remaining() {
		for (Etexture t : _texture.values()) {
			MyLogWriter.log("TextureManager", "remaining "+t._pack.TEXPATH+" cnt:"+t._createCnt+" "+t._width+"x"+t._height);
		}
	}
	/**
	 * Draws one sprite; skipped until its texture is uploaded.
	 */
	public synchronized void render_basic(GL10 gl,E2dKeyFrame key,int scrollx,int scrolly) {
		EtextureCharcter	tc	= _charcter.get(key.tex_manageid());
		Etexture			t	= null==tc ? null : _texture.get(tc._path);
		if (null==t || -1==t._texid)	return;
		FloatBuffer			fb	= key.fb(t, tc, _baseScale);
		if (null==fb)					return;
		float	w	= key.w()*key.osx();
		float	h	= key.h()*key.osy();
		// Centered keyframes put the origin in the middle of the quad, so rotation and scale pivot
		// there.
		float	l	= key.center() ? -w/2 : 0;
		float	u	= key.center() ? -h/2 : 0;
		float	r	= l+w;
		// Swapping the left and right x values mirrors the texture horizontally.
		if (key.flip()) {
			r = l;
			l = l+w;
		}
		_vb.position(0);
		// Strip order is top-left, bottom-left, top-right, bottom-right.
		_vb.put(l).put(u).put(l).put(u+h).put(r).put(u).put(r).put(u+h);
		_vb.position(0);
		fb.position(0);
		float	a	= key.alpha()/255.0f;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, t._texid);
		// The colour is multiplied by alpha to match the premultiplied blend set in changeGL. For
		// example, alpha 128 and R 255 give about 0.5 for both red and alpha.
		gl.glColor4f(key.R()*a/255, key.G()*a/255, key.B()*a/255, a);
		gl.glPushMatrix();
		gl.glTranslatef(key.x()-scrollx, key.y()-scrolly, 0);
		gl.glRotatef(key.rotate(), 0, 0, 1);
		gl.glScalef(key.scalex(), key.scaley(), 1);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, _vb);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, fb);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}
	/**
	 * Cell width in pixels; 0 for an unknown id.
	 */
	public synchronized int getTextureWidth(int manageid) {
		return cellSize(manageid, true);
	}
	public synchronized int getTextureHeight(int manageid) {
		return cellSize(manageid, false);
	}

	private void add(String name,String path,int sx,int sy,int w,int h,MesPack glyph) {
		int					id	= EtexManageID.path2Manageid(name);
		EtextureCharcter	tc	= _charcter.get(id);
		if (null==tc) {
			tc			= new EtextureCharcter();
			tc._name	= name;
			tc._path	= path;
			tc._sx		= sx;
			tc._sy		= sy;
			// An end of 0 means "to the image edge". cellSize then takes the image size.
			tc._ex		= 0<w ? sx+w : 0;
			tc._ey		= 0<h ? sy+h : 0;
			_charcter.put(id, tc);
			// Several names may share one path. The image is made once and _createCnt counts its
			// cells, while _createCntChar counts references to this one cell.
			Etexture	t	= _texture.get(path);
			if (null==t) {
				t = new Etexture();
				t._pack = null!=glyph ? glyph : new MesPack();
				t._pack.TEXPATH	= path;
				t._pack.NAME	= name;
				if (null!=glyph) {
					// サイズ0のグリフでも1x1は確保する
					Paint.FontMetricsInt fm = glyph.paint.getFontMetricsInt();
					setSize(t, Math.max(1, (int)Math.ceil(glyph.paint.measureText(glyph.MES))), Math.max(1, fm.descent-fm.ascent));
				} else {
					// 当たり判定に使うのでサイズだけ先に読む
					BitmapFactory.Options op = new BitmapFactory.Options();
					op.inJustDecodeBounds = true;
					// Only outWidth and outHeight are filled, with no pixels. setSize clamps a
					// negative size to 0.
					decode(UtilWithConext.staticContext(), path, op);
					setSize(t, op.outWidth, op.outHeight);
				}
				_texture.put(path, t);
				_load.add(t);
			}
			t._createCnt++;
		}
		tc._createCntChar++;
	}
	/**
	 * Decodes the file or draws the glyph into a power-of-two bitmap; a missing file is logged and
	 * dropped.
	 */
	private void load(Context cx,Etexture t) {
		MesPack	p	= t._pack;
		Bitmap	src	= null;
		if (null==p.paint) {
			BitmapFactory.Options op = new BitmapFactory.Options();
			// Keeps the asset's pixel size instead of scaling it for screen density.
			op.inScaled = false;
			op.inPreferredConfig = Bitmap.Config.ARGB_8888;
			src = decode(cx, p.TEXPATH, op);
			if (null==src) {
				MyLogWriter.log("TextureManager", "not found "+p.TEXPATH);
				return;
			}
			setSize(t, src.getWidth(), src.getHeight());
			// A power-of-two image is uploaded as decoded, without a copy.
			if (t._sizex==t._width && t._sizey==t._height) {
				p._setting_texture = src;
				_upload.add(t);
				return;
			}
		}
		// The image sits top-left in the padded bitmap and the rest stays transparent. For
		// example, 100x60 goes into 128x64.
		Bitmap	bmp	= Bitmap.createBitmap(t._sizex, t._sizey, Bitmap.Config.ARGB_8888);
		Canvas	c	= new Canvas(bmp);
		if (null!=src) {
			c.drawBitmap(src, 0, 0, null);
			src.recycle();
		} else {
			Paint.Align	al	= p.paint.getTextAlign();
			// Anchor x for the paint's alignment, within the used width rather than the padded
			// one.
			float		x	= Paint.Align.CENTER==al ? t._width/2.0f : Paint.Align.RIGHT==al ? t._width : 0;
			// Baseline at -ascent, so the top of the glyph sits at y 0.
			c.drawText(p.MES, x, -p.paint.getFontMetricsInt().ascent, p.paint);
		}
		p._setting_texture = bmp;
		_upload.add(t);
	}
	private synchronized void glWork(GL10 gl) {
		_glQueued = false;
		// Names are freed before new ones are generated, so GL may hand them out again to this
		// frame's uploads.
		for (Integer id : _free) {
			gl.glDeleteTextures(1, new int[]{id}, 0);
		}
		_free.clear();
		for (Etexture t : _upload) {
			Bitmap	bmp	= t._pack._setting_texture;
			if (null!=bmp) {
				int[]	id	= new int[1];
				float	f	= _filter ? GL10.GL_LINEAR : GL10.GL_NEAREST;
				gl.glGenTextures(1, id, 0);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, id[0]);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, f);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, f);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
				// texImage2D copies the pixels into GL, which is why the bitmap can be recycled
				// right after.
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
				t._texid	= id[0];
				t._filter	= _filter;
				recycle(t);
			}
		}
		_upload.clear();
	}
	/**
	 * Texids are dropped; kept bitmaps wait for upload, the rest are decoded again.
	 */
	private void invalidate() {
		// Old names belong to the lost context, so they are dropped rather than deleted.
		_glQueued = false;
		_free.clear();
		_upload.clear();
		for (Etexture t : _texture.values()) {
			t._texid = -1;
			// A bitmap still held was never uploaded. Otherwise it was recycled after upload and
			// must be decoded again.
			if (null!=t._pack._setting_texture) {
				_upload.add(t);
			} else if (!_load.contains(t)) {
				_load.add(t);
			}
		}
	}
	private int cellSize(int manageid,boolean width) {
		EtextureCharcter	tc	= _charcter.get(manageid);
		Etexture			t	= null==tc ? null : _texture.get(tc._path);
		if (null==t)	return 0;
		int	s	= width ? tc._sx : tc._sy;
		int	e	= width ? tc._ex : tc._ey;
		if (e<=0) {
			e = width ? t._width : t._height;
		}
		// For example, sx 10 and ex 110 give 100. A negative start counts from 0, and the result
		// is never below 0.
		return Math.max(0, e-Math.max(0, s));
	}
	/**
	 * Used size and its power-of-two allocation.
	 */
	private static void setSize(Etexture t,int w,int h) {
		t._width	= Math.max(0, w);
		t._height	= Math.max(0, h);
		t._sizex	= 1;
		t._sizey	= 1;
		while (t._sizex<t._width)	t._sizex <<= 1;
		while (t._sizey<t._height)	t._sizey <<= 1;
	}
	private static void recycle(Etexture t) {
		if (null!=t._pack._setting_texture) {
			t._pack._setting_texture.recycle();
			t._pack._setting_texture = null;
		}
	}
	private static Bitmap decode(Context cx,String path,BitmapFactory.Options op) {
		Bitmap	bmp	= null;
		// With no context, or when opening or decoding fails, null is returned. IOException is
		// logged, not thrown.
		if (null!=cx) {
			try {
				InputStream	is	= cx.getAssets().open(path);
				bmp = BitmapFactory.decodeStream(is, null, op);
				is.close();
			} catch (IOException e) {
				MyLogWriter.expLog(e);
			}
		}
		return bmp;
	}
}
