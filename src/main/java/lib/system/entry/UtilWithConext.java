/*
 * Android helpers that all work through one shared static Context. They load assets as bitmaps,
 * image sizes, streams and sound ids, vibrate the device, log heap usage, and save or restore
 * serialized objects in app-private storage. setStaticContext has to run first; until then every
 * helper except an external-storage read returns null, -1 or an empty Point, or does nothing. Most
 * methods are static synchronized and so share the class lock with the context setter, but
 * load_serialize and save_serialize are not synchronized.
 */
package lib.system.entry;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.SoundPool;
import android.os.Debug;
import android.os.Environment;
import android.os.Vibrator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import lib.system.core.MyLogWriter;

public class UtilWithConext
{
	// 極力使わない
	private static Context _ref_context = null;
	/**
	 * The stored Context is read by almost every other method here; setting it back to null turns
	 * them into no-ops again.
	 */
	static public synchronized void setStaticContext(Context context)
	{
		_ref_context = context;
	}
	
	static public synchronized Context staticContext()
	{
		return _ref_context;
	}
	
	/**
	 * Decodes an asset into a 32-bit ARGB bitmap at its stored pixel size, since inScaled is off
	 * and no density scaling is applied. Returns null when no context is set, when reading fails,
	 * or when closing the stream fails.
	 */
	static public final synchronized Bitmap loadBitmap(String filename) 
	{

        
		Bitmap      bmp = null;
		InputStream  is = null;
		

		try
		{
			is = loadFromAssets(filename, false);

			if (is !=null)
			{
				final BitmapFactory.Options mOption = new BitmapFactory.Options();
				mOption.inPreferredConfig = Bitmap.Config.ARGB_8888;
				mOption.inPurgeable = true;
				mOption.inScaled = false;
				mOption.inPreferQualityOverSpeed = false;
				
				bmp = BitmapFactory.decodeStream(is, null, mOption);
				// Closing and nulling the stream here marks success, so the cleanup block below
				// runs only when an exception skipped this point.
				is.close();
				is = null;
			}
		}
		catch (final IOException ioe)
		{
			MyLogWriter.expLog(ioe);
			bmp = null;
		}


		if (is != null)
		{
			try
			{
				is.close();
			}
			catch (final IOException ioe)
			{
				MyLogWriter.expLog(ioe);
				// A failed close also discards the decoded bitmap, so the caller sees null.
				bmp = null;
			}
		}

		return bmp;
	}

	/**
	 * Reads only the image header through inJustDecodeBounds, so no pixel memory is allocated; x
	 * receives the width and y the height. With no context the Point stays at 0,0.
	 */
	static public final synchronized Point loadBmpWH(String filename) 
	{

		Point p = new Point();
		InputStream         is = null;



		try
		{
			is = loadFromAssets(filename, false);

			if (is != null)
			{

				final BitmapFactory.Options before_op = new BitmapFactory.Options();
				before_op.inJustDecodeBounds = true;
				before_op.inPurgeable = true;
				BitmapFactory.decodeStream(is, null, before_op);
				p.x = before_op.outWidth;
				p.y = before_op.outHeight;

				is.close();
				is = null;

			}
		}
		catch (final IOException ioe)
		{
			MyLogWriter.expLog(ioe);
		}


		if (is != null)
		{
			try
			{
				is.close();
			}
			catch (final IOException ioe)
			{
				MyLogWriter.expLog(ioe);
			}
		}

		return p;
	}
	
	/**
	 * Opens a raw resource by id as a file descriptor, or returns null when no context is set.
	 */
	static public final synchronized AssetFileDescriptor getAssetFileDescriptor(final int resid)
	{
	
		AssetFileDescriptor afd = null;
		if( _ref_context != null) {
			Resources r = _ref_context.getResources();
			afd = r.openRawResourceFd(resid);
		}
		
		return afd;
	
	}
	
	/**
	 * With readFromSD true, FILENAME is resolved under the external storage root, and a missing
	 * file throws FileNotFoundException. Otherwise it is opened from the app's assets, and null
	 * comes back when no context is set. The caller owns the returned stream and must close it.
	 */
	static public synchronized InputStream loadFromAssets(String FILENAME, final boolean readFromSD) throws FileNotFoundException, IOException
	{
		InputStream isSource = null;

		if (readFromSD)
		{
			final String filePath = Environment.getExternalStorageDirectory() + "/" + FILENAME;
			final File file = new File(filePath);
			isSource = new FileInputStream(file);
		}
		else
		{
			if( _ref_context != null) {
				isSource = _ref_context.getAssets().open(FILENAME);
			}
		}

		return isSource;
	}
	
	/**
	 * Returns the SoundPool sample id, or -1 when no context is set; the last argument is the
	 * priority passed to SoundPool.load.
	 */
	static public final synchronized int loadSoundPool(SoundPool sp, final int resid)
	{
		int res_idx = -1;
		
		if(_ref_context != null) {
			res_idx = sp.load(_ref_context, resid, 0);
		}
		
		return res_idx;
	}
	
	/**
	 * Vibrates the device for mills milliseconds through the system vibrator service.
	 */
	static public final synchronized void setVibrator(final int mills)
	{
		if (_ref_context != null)
		{
			final Vibrator vibrator = (Vibrator) _ref_context.getSystemService(Context.VIBRATOR_SERVICE);


			vibrator.vibrate(mills);
		}
	}
	
	static public final synchronized void viewHeap()
	{
		if (_ref_context != null)
		{
			final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();

			final ActivityManager am = (ActivityManager) _ref_context.getSystemService(Context.ACTIVITY_SERVICE);

			am.getMemoryInfo(info);



			// MB
			long nativeAll, nativeFree, nativeUse;
			// Each figure is integer-divided twice by 1024, so values are truncated to whole
			// megabytes; 1,572,864 bytes logs as 1MB.
			nativeAll = Debug.getNativeHeapSize() / 1024 / 1024;
			nativeFree = Debug.getNativeHeapFreeSize() / 1024 / 1024;
			nativeUse = Debug.getNativeHeapAllocatedSize() / 1024 / 1024;

			// java memory
			final Runtime runtime = Runtime.getRuntime();
			long javaAll, javaFree, javaUse;
			javaAll = runtime.totalMemory() / 1024 / 1024;
			javaFree = runtime.freeMemory() / 1024 / 1024;
			// Java usage is derived as the currently reserved heap minus its free part, with both
			// values already truncated to MB.
			javaUse = javaAll - javaFree;

			final StringBuilder ssb = new StringBuilder();
			ssb.append("  nativeAll:");
			ssb.append(nativeAll);
			ssb.append("MB");

			ssb.append("     nativeFree:");
			ssb.append(nativeFree);
			ssb.append("MB");

			ssb.append("     nativeUse:");
			ssb.append(nativeUse);
			ssb.append("MB");

			ssb.append("     javaAll:");
			ssb.append(javaAll);
			ssb.append("MB");

			ssb.append("     javaFree:");
			ssb.append(javaFree);
			ssb.append("MB");

			ssb.append("     javaUse:");
			ssb.append(javaUse);
			ssb.append("MB");

			// All six figures go out as a single log line under the tag createtex.
			MyLogWriter.log("createtex", ssb.toString());
		}
	}
	
	/**
	 * The file name is prefixed with the package name and "_", and must match the name used by
	 * save_serialize. Returns null on any failure, including a missing file or class mismatch, or
	 * when no context or Application is available.
	 */
	static public Object load_serialize(String filename)
	{
		 Object restore = null;
		 
		 if( _ref_context != null ) {
			 // The application context is used only when it is an Application instance; otherwise
			 // nothing is read and null is returned.
			 Context  ap_ctx = _ref_context.getApplicationContext();
			 
			 if( ap_ctx instanceof Application  ) {
				 
				 Application ap = (Application)ap_ctx;
				 
				 try 
				 {
					 String base_str = ap.getPackageName();
					 
					 StringBuilder sb = new StringBuilder ();
					 sb.append(base_str);
					 sb.append("_");
					 sb.append(filename);
					 
					 final String name = sb.toString();
		             // try-with-resources closes both streams even when readObject throws, and the
		             // exception is then caught and logged below.
		             try( FileInputStream in = ap.openFileInput( name );
		                  ObjectInputStream oin = new ObjectInputStream( in ) ){
		                 restore = oin.readObject();
		             }
		         
		         } catch( Exception e )
		         {
		        	 MyLogWriter.expLog(e);
		         }
			 }
		 }
		 
		 //復帰できたオブジェクトを返す
		 return restore;
	}
	
	//※クラス・フィールドはSerizlizeをインプルメントすること!(音とかのロード関係は駄目)
	static public void save_serialize(String filename, Object ser_obj)
	{
		// Writes ser_obj to app-private storage under the package name, an underscore and
		// filename, which is the same name load_serialize reads. With no context, or an
		// application context that is not an Application, nothing is written. Any failure is
		// logged and then rethrown as a RuntimeException, whereas load_serialize returns null.
		if( _ref_context != null ) {
			try 
			{
				final Context  ap_ctx = _ref_context.getApplicationContext();
			 
			 
				if( ap_ctx instanceof Application  ) 
				{
					Application ap =(Application) ap_ctx;
					 
					String base_str = ap.getPackageName();
					 
					StringBuilder sb = new StringBuilder ();
					sb.append(base_str);
					sb.append("_");
					sb.append(filename);
					 
					final String name = sb.toString();
				 
					// MODE_PRIVATE replaces any existing file of that name. Resources close in
					// reverse order, so the object stream is flushed and closed before the file
					// stream.
					try( final FileOutputStream fos = ap.openFileOutput(name, Context.MODE_PRIVATE);
		                 final ObjectOutputStream oos = new ObjectOutputStream( fos ) ){
		                oos.writeObject( ser_obj );
		            }
		         }
		         
			 } catch( Exception e )
			 {
				 MyLogWriter.expLog(e);
				 throw new RuntimeException( "save_serialize" ); 
			 }
		}
	}
}
