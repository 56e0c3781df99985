/*
 * Reads text from UtilWithConext.loadFromAssets line by line in one encoding and returns it as
 * bytes in another, or null when no stream is returned or any read, close or encoding step fails.
 */
package lib.system.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import lib.system.entry.UtilWithConext;

public class MyAssest {
	

	
	public static byte[] load(String filename,boolean readFromSD, String in_enc , String out_enc){
		
		boolean error1 = false;
		boolean error2 = false;
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		
		StringBuilder sb = null;
		try
		{
			is = UtilWithConext.loadFromAssets(filename,readFromSD);
			
			if(null != is){
				// An unknown in_enc throws UnsupportedEncodingException, which is an IOException,
				// so it sets error1.
				isr  = new InputStreamReader(is,in_enc);
				br = new BufferedReader(isr);
				sb = new StringBuilder();
				for(;;)
				{
					String str = br.readLine();
					if(null == str){
						break;
					}
					// readLine strips line ends, so CRLF becomes a single newline and one follows
					// the last line too: lines a and b yield "a\nb\n".
					sb.append(str+"\n");
				}
				// Nulling each closed stream limits the cleanup below to streams an exception left
				// open.
				br.close();
				br = null;
				isr.close();
				isr = null;
				is.close();
				is = null;
			}
		}catch(IOException ex){
			MyLogWriter.expLog(ex);
			error1 = true;
		}
		
		 if(null != br){
			 try {
				 br.close();
			} catch (IOException ex) {
				MyLogWriter.expLog(ex);
				error1 = true;
			}
		 }
		
		 
		 if(null != isr){
			 try {
				 isr.close();
			} catch (IOException ex) {
				MyLogWriter.expLog(ex);
				error1 = true;
			}
		 }
		 
		 if(null != is){
			 try {
				 is.close();
			} catch (IOException ex) {
				MyLogWriter.expLog(ex);
				error1 = true;
			}
		 }

		byte[] result = null;
		if(null != sb){
			try {
				result = sb.toString().getBytes(out_enc);
			} catch (UnsupportedEncodingException ex) {
				MyLogWriter.expLog(ex);
				error2 = true;
			}
		}
		
		// Any failure discards even text that was read.
		if(error1 || error2){
			result = null;
		}

		return result;
	}
}
