/*
 * Mutable record of one sound effect's state, with public fields and no behaviour.
 */
package lib.system.audio;

public class AudioSEclip {

	public boolean _strong = false;
	public boolean _ready = false;
	public int _resID = -1;
	public boolean _reserve = false;
	public int _soundid = -1;
	public int _vol = 0;
	public long lastcall = 0;
	
}
