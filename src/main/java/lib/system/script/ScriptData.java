/*
 * Holds one script row as string tokens with typed getters by index.
 */
package lib.system.script;

import java.util.ArrayList;

public class ScriptData
{
    protected ArrayList<String> _data;
    public ScriptData()
    {
        _data = new ArrayList<String>();
    }

    public String getString(int i)
    {
        return _data.get(i);
    }

    /**
     * Returns 0 when the token does not parse; "abc" or " 5" both give 0. An index outside the row
     * still throws.
     */
    public int    getInt(int i)
    {
        int val = 0;
        String str = getString(i);
        try
        {
            val = Integer.parseInt(str);
        }catch(Exception ex)
        {

        }

        return val;
    }

    /**
     * Also returns 0 on a parse failure, but Float.parseFloat trims spaces, so " 5" gives 5.0.
     */
    public float  getFloat(int i)
    {
        float val = 0;
        String str = getString(i);
        try
        {
            val = Float.parseFloat(str);
        }catch(Exception ex)
        {

        }

        return val;
    }
}
