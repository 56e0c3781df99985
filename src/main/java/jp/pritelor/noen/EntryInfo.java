package jp.pritelor.noen;

import jp.pritelor.script.ScriptDatafood;

/**
 * What is planted into one plot: Yasai.append copies it.
 */
public class EntryInfo {
	public int _id = 0;							// 畑の番号
	public ScriptDatafood.DATA _script = null;	// 植える作物
	public float _x = 0;
	public float _y = 0;
	/**
	 * Every field stays zero or null until it is set.
	 */
	public int _cnt = 0;
}
