/*
 * Mutable bundle of colour, text size, typeface and alignment that MessagePacket.setFont copies
 * into its Paint and layout settings.
 */
package lib.system.core;

import android.graphics.Paint;
import android.graphics.Typeface;

public class MessageFont {

	public int color;
	public int textSize;
	public Typeface typeface;
	public Paint.Align textAlign;
	
	public MessageFont(int color,int textSize,Typeface typeface,Paint.Align  textAlign){
		this.color = color;
		this.textSize = textSize;
		this.typeface = typeface;
		this.textAlign = textAlign;
	}
}
