/*
 * Gives each distinct path a number, counting up from 1; a repeated path gets its first number
 * back. The map is static and lasts the whole process.
 */
package lib.system.Texture;

import java.util.HashMap;

public class EtexManageID {

	private static int								unique	= 0;
	private static HashMap<String,Integer>			LIST	= new HashMap<String,Integer>();

	public static int path2Manageid(String path) {
		Integer	id		= LIST.get(path);
		int		result	= 0;
		if (id==null) {
			unique++;
			result = unique;
			LIST.put(path, unique);
		} else {
			result = id;
		}
		return result;
	}
	
}
