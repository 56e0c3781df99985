/*
 * Mutable holder for one CSV line's tokens, filled by ScriptLoader.
 */
package lib.system.script;

import java.util.ArrayList;

public class ScriptStep
{
    public ArrayList<String> _step;

    public ScriptStep()
    {
        _step = new ArrayList <String> ();
    }
}
