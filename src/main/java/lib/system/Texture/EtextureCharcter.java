/*
 * A named texture region; fb treats edges at or below 0 as the texture's own edges.
 */
package lib.system.Texture;

public class EtextureCharcter {
	public String						_path			= "";
	public String						_name			= "";
	public int							_sx;
	public int							_sy;
	public int							_ex;
	public int							_ey;
	public int							_createCntChar;
}
