/*
 * Layout settings for MessagePacket: characters per line before wrapping, and glyph-size
 * multipliers for character and line advance.
 */
package lib.system.core;

public class MessageRule {

	public int oneLineCharNum;
	public float charPadding;
	public float linePadding;
	
	public MessageRule(int oneLineCharNum,float charPadding,float linePadding){
		this.oneLineCharNum = oneLineCharNum;
		this.charPadding = charPadding;
		this.linePadding = linePadding;
	}

}
