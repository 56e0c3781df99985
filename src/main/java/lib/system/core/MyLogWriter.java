/*
 * Sends exception stack traces and tag/message pairs to logcat and/or to exception.txt on external
 * storage, as the two BaseActivityParam flags decide. Both methods share the static _first flag.
 * As a result, the first file write in the process truncates the file and every later write
 * appends to it. Each call opens the file, writes one timestamped entry and closes it again.
 */
package lib.system.core;

import android.os.Environment;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import lib.system.entry.BaseActivityParam;

public class MyLogWriter {
	
	/**
	 * Passed as FileOutputStream's append argument: false on the first open (truncate), true from
	 * then on.
	 */
	private static boolean _first = false;
	public static void expLog(Exception e) {
		if ( BaseActivityParam.instance().logging()) {
			e.printStackTrace();
		}
		if (BaseActivityParam.instance().loggingFile()) {
	        FileOutputStream file = null;
	        OutputStreamWriter stream = null;
	        try {
	            String path = Environment.getExternalStorageDirectory().getPath() + "/exception.txt";
				file = new FileOutputStream(path,_first); //初回は上書き、以降は追記
				_first = true;
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	        if (null != file) {
            try {
				stream = new OutputStreamWriter(file, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
	        }
			if (null !=file && null != stream) {
				// The deprecated Date getters count years from 1900 and months from 0, hence the
				// +1900 and +1. No field is zero-padded, so 9:05:03 prints as 9:5:3.
				final Date now = new Date();
				final PrintWriter printWriter = new PrintWriter(stream);
				printWriter
						.append(""
								+ (now.getYear() + 1900) + "/" + (now.getMonth() + 1)
								+ "/" + now.getDate() + " " + now.getHours() + ":"
								+ now.getMinutes() + ":" + now.getSeconds()
								+ "\t" + "\n");
				e.printStackTrace(printWriter);
				// Closing the PrintWriter also closes the writer and file below it; the later
				// closes then have no further effect.
				printWriter.close();
			}
			if (null != stream) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (null != file) {
				try {
					file.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	public static void log (String tag,String mes) {
		if (BaseActivityParam.instance().logging()) {
			// Messages go out at error level whatever their content.
			Log.e(tag,mes);
		}
		if (BaseActivityParam.instance().loggingFile()) {
	        FileOutputStream file = null;
	        OutputStreamWriter stream = null;
	        try {
	            String path = Environment.getExternalStorageDirectory().getPath() + "/exception.txt";
				file = new FileOutputStream(path,_first); //初回は上書き、以降は追記
				_first = true;
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	        if (null != file) {
            try {
				stream = new OutputStreamWriter(file, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
	        }
		    if (null != file && null != stream) {
		    	try {
					final Date now = new Date();
					stream.append(""
									+ (now.getYear() + 1900) + "/" + (now.getMonth() + 1)
									+ "/" + now.getDate() + " " + now.getHours() + ":"
									+ now.getMinutes() + ":" + now.getSeconds()
									+ "\t" + "\n");
					// Tag and message are joined by "___", and no line break follows, so the next
					// entry's timestamp starts right after this text.
					stream.append(""+tag+"___"+mes);
				} catch (IOException e) {
					e.printStackTrace();
				}
		    }
			if (null != stream) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (null != file) {
				try {
					file.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
}
