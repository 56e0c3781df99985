/*
 * Reads csv/baby.csv once, in the constructor, into DATA records kept in file order. get looks
 * records up by position; search and searchVector look them up by the integer id in column 0.
 */
package jp.pritelor.script;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDatababy {
    private final String targetfile = "csv/baby.csv";
    /**
     * Records in file order; the index passed to get follows this order, not the id values.
     */
    private final Vector<DATA> data;

    public ScriptDatababy() {
        data = new Vector<DATA>();

        ScriptLoader obj = new ScriptLoader(targetfile);
        DATA addData;
        ScriptData scd;

        // The loop starts at loader index 1, so entry 0 never becomes a record.
        for (int i = 1; i < obj.getScriptCnt(); ++i) {
            scd = obj.getData(i);
            addData = new DATA();
            addData.id = scd.getInt(0);

            addData.name = scd.getString(1);
            addData.param1 = scd.getFloat(2);
            addData.param2 = scd.getInt(3);
            addData.param3 = scd.getInt(4);
            addData.hybrid = scd.getInt(5);
            addData.content = scd.getString(6);
            addData.money = scd.getInt(7);

            data.add(addData);
        }
    }

    public int size() {
        return data.size();
    }
    /**
     * Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to size()-1.
     */
    public DATA get(int index) {
        return data.get(index);
    }
    /**
     * Linear scan for the first record with this id, or null; with two rows of id 3, search(3)
     * gives the earlier one.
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
     * Collects every record with this id in file order; no match gives an empty Vector rather than
     * null.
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
        /**
         * A non-static inner class, so each record holds a reference to the table that built it.
         */
        public class DATA
        {
            public int id;
            public String name;
            public float param1;
            public int param2;
            public int param3;
            public int hybrid;
            public String content;
            public int money;
        }
}
