/*
 * Reads csv/item.csv once, in the constructor, into DATA records of five columns in file order.
 * Records are looked up by position, or by the integer id in column 0 with search (first match)
 * and searchVector (all matches).
 */
package jp.pritelor.script;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDataitem {
    private final String targetfile = "csv/item.csv";
    private final Vector<DATA> data;

    public ScriptDataitem() {
        data = new Vector<DATA>();

        ScriptLoader obj = new ScriptLoader(targetfile);
        DATA addData;
        ScriptData scd;

        // Loader index 0 is skipped, so the table begins at index 1.
        for (int i = 1; i < obj.getScriptCnt(); ++i) {
            scd = obj.getData(i);
            addData = new DATA();
            addData.id = scd.getInt(0);
            addData.name = scd.getString(1);
            addData.content = scd.getString(2);
            addData.money = scd.getInt(3);
            // note comes from column 4 as an integer.
            addData.note = scd.getInt(4);

            data.add(addData);
        }
    }

    public int size() {
        return data.size();
    }
    /**
     * Position in file order; outside 0 to size()-1, Vector.get throws.
     */
    public DATA get(int index) {
        return data.get(index);
    }
    /**
     * First record with a matching id, or null when none has it.
     */
    public DATA search(int value) {
        DATA findData = null;
        DATA ref;
        int length = data.size();
        for (int i = 0; i < length; ++i) {
            ref = data.get(i);
            if (ref.id == value) {
                findData = ref;
                break;
            }
        }
        return findData;
    }
    /**
     * Every record with a matching id in file order; no match gives an empty Vector.
     */
    public Vector<DATA> searchVector(int value) {
        Vector<DATA> findData = new Vector<DATA>();
        DATA ref;
        int length = data.size();
        for (int i = 0; i < length; ++i) {
            ref = data.get(i);
            if (ref.id == value) {
                findData.add( ref );
            }
        }
        return findData;
    }
        public class DATA
        {
            public int id;
            public String name;
            public String content;
            public int money;
            public int note;
        }
}
