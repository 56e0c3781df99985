/*
 * Captures the game screen and shares it, with progress kept in _screenshot. 0 means idle, 1 means
 * requested, 2 means capturing, 3 means save finished and 4 means shared. takeScreenShot requests
 * a capture. The GL renderer then sees chkTakeScreenShot and calls tweetScreenShot, which reads
 * pixels from the current frame and hands saving to savePicture. savePicture crops the image,
 * writes a PNG to the public pictures folder and records its Uri. doTweetWithScreenShot sends that
 * image with a comment to a Twitter client if one is installed, or else to the web tweet page.
 */
package lib.system.entry;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.app.ojiland.__Game;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.IntBuffer;
import java.util.List;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * スクリーンショットクラス
 *
 */
public class ScreenShot {
	private static int _screenshot = 0;
	private static Uri _currentImgUri = null;

	/**
	 * スクリーンショットの撮影命令
	 */
	public static void takeScreenShot(){
		_screenshot = 1;
		_currentImgUri	= null;
	}

	/**
	 * 撮影完了チェック
	 */
	public static boolean chkEndScreenShot(){ return 3 == _screenshot; }

	/**
	 * スクリーンショットをツイートする
	 */
	public static void doTweetWithScreenShot(
			final Context context,
			final String comment
			){
		__Game.callHandler( new Runnable(){
			public void run(){

				// The Uri is set only after a successful save, so a failed or missing capture ends
				// in the error toast and the state stays below 4.
				if( null != _currentImgUri ){
					boolean noTwitterShare = true;
				
					Intent intent = new Intent();
					intent.setAction( Intent.ACTION_SEND );
					intent.setType( "image/png" );
					intent.putExtra( Intent.EXTRA_STREAM, _currentImgUri );
					String text = comment + "\n" + "http://app.example/share";
					intent.putExtra( Intent.EXTRA_TEXT, text );
					// ツイッタークライアントを探す
					PackageManager packman = context.getPackageManager();
					List< ResolveInfo > info = packman.queryIntentActivities( intent, 0 );
					int len = info.size();
					for ( int i = 0; i < len; ++i ) {
						ResolveInfo res = info.get( i );
						String activityName = res.activityInfo.name;
						// Picks the first activity able to receive the share whose class name
						// contains "twitter". Setting the component sends the intent to that
						// activity only.
						if ( activityName.contains( "twitter" ) ) {
							ActivityInfo activity = res.activityInfo;
							ComponentName name = new ComponentName(
									activity.applicationInfo.packageName,
									activity.name
									);
							
							intent.setComponent( name );
							context.startActivity( intent );
							noTwitterShare = false;
							break;
						}
					}
				
					// ツイッタークライアントがなかった場合呼び出す
					if( noTwitterShare ){
						// The doubled percent in the format yields a literal %20, an encoded
						// space, between the encoded comment and the link. The one-argument
						// URLEncoder.encode uses the platform default charset.
						String url = String.format( "http://twitter.com/intent/tweet?text=%1$s%%20%2$s",
								URLEncoder.encode( comment ),
								URLEncoder.encode( "http://app.example/share" )
								);
						Uri u = Uri.parse( url );
						intent = new Intent( Intent.ACTION_VIEW, u );
						context.startActivity( intent );
					}
				
					_screenshot = 4;
					
				}
				else{
					Toast.makeText(
							context,
							"スクリーンショットが取得できませんでした",
							Toast.LENGTH_LONG
							).show();
				}

			}	}	);
		
	}

	/**
	 * ツイートの完了チェック
	 */
	public static boolean chkEndTweet(){ return 4 == _screenshot; }
	
	/**
	 * スクリーンショットの状態をリセットする
	 */
	public static void resetScreenShot(){
		_screenshot = 0;
		_currentImgUri = null;
	}
	
	protected static void tweetScreenShot(
			final Context context,
			GL10 gl10
			){
		
		// Moving to state 2 at once keeps the next frames from capturing again while saving is
		// pending.
		_screenshot = 2;
		
		final int iw = ( int )UtilPos.getGAME2HW_X( UtilPos.gameScreenW() );
		final int ih = ( int )UtilPos.getGAME2HW_Y( UtilPos.gameScreenH() );
		final int bbits[] = new int[ iw * ih ];
		final IntBuffer ibuf = IntBuffer.wrap( bbits );
		ibuf.position( 0 );
		// Reads the game area at hardware resolution, starting from the bottom-left corner as
		// OpenGL does.
		gl10.glReadPixels( 0, 0, iw, ih, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ibuf );

		// RとBを入れ替え、上下を反転する
		final int pixels[] = new int[ iw * ih ];
		for( int y = 0; y < ih; ++y ){
			for( int x = 0; x < iw; ++x ){
				int pix	= bbits[ y * iw + x ];
				int b	= pix >> 16 & 0xff;
				int r	= ( pix << 16 ) & 0x00ff0000;
				// RGBA bytes read as ints on a little-endian device come out as 0xAABBGGRR, while
				// Bitmap expects 0xAARRGGBB, so the low and third bytes swap. For example,
				// 0xFF112233 becomes 0xFF332211.
				int pix1= ( pix & 0xff00ff00 ) | r | b;
				// Rows are stored in reverse because OpenGL's first row is the bottom one and
				// Bitmap's is the top one.
				pixels[ ( ih - y - 1 ) * iw + x ] = pix1;
			}
		}

		// RGB_565 drops the alpha channel.
		final Bitmap screenshot	= Bitmap.createBitmap( pixels, iw, ih, Bitmap.Config.RGB_565 );
		savePicture( context, screenshot );

	}

	private static void savePicture(
			final Context context,
			final Bitmap screenshot
			){
		__Game.callHandler( new Runnable(){
			public void run(){
				Bitmap outputbmp = null;
				// スクリーンショットが取得できたので切り取ります・・・汚い
				if( null != screenshot ){
					// Crops the game-space rectangle x 0 to 640, y 180 to 760, converted to
					// hardware pixels through UtilPos.
					int x = ( int )UtilPos.getGAME2HW_X(   0.0f );
					int y = ( int )UtilPos.getGAME2HW_Y( 180.0f );
					int w = ( int )UtilPos.getGAME2HW_X( 640.0f ) - x;
					int h = ( int )UtilPos.getGAME2HW_Y( 760.0f ) - y;
					outputbmp = Bitmap.createBitmap( screenshot, x, y, w, h );
					// スクリーンショット削除
					screenshot.recycle();
				}
				// 取得できなかった場合は、処理せず、何もしない
				if ( outputbmp != null ){

					try{// ピクチャフォルダに保存する
						String FOLDER_NAME =
								Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ).getPath() +
								"/" +
								context.getPackageName();
						String FULL_PATH = FOLDER_NAME + "/" + "screenshot.png";

						File file = new File( FULL_PATH );
						// ディレクトリステップを作成する。
						Vector< File > step = new Vector< File >();
						{
							// Collects every ancestor directory from the file's parent up to the
							// root. The loop below then creates them from the root down, and
							// existing directories or failures are skipped.
							File current	= file;
							while( null != current ){
								current		= current.getParentFile();
								if ( current == null ) {
									break;
								}
								step.add( current );
							}
						}
						// ディレクトリパスを連続作成する。
						for ( int now = step.size() - 1; now >= 0; --now ) {
							try {
								File make = step.get( now );
								make.mkdir();
							}catch( Exception e ){
								// ignore
							}
						}

						// ファイル出力
						FileOutputStream out = new FileOutputStream( FULL_PATH, false );
						outputbmp.compress( Bitmap.CompressFormat.PNG, 100, out );
						out.close();

						_currentImgUri	= Uri.fromFile( file );
					}
					catch( Exception e ){
						//-スクリーンショット保存失敗-/
						Toast.makeText(
								context,
								"スクリーンショットの保存に失敗しました。",
								Toast.LENGTH_SHORT
								).show();
					}

					outputbmp.recycle();

					// Reached even when saving failed, so chkEndScreenShot also reports true then,
					// with no Uri set.
					_screenshot = 3;

				}

			}	}	);

	}

	protected static boolean chkTakeScreenShot(){ return 1 == _screenshot; }

}
