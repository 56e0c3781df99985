/*
 * Reads csv/rank.csv once, in the constructor, into DATA records in file order. Records are keyed
 * by the rank text in column 0 rather than a numeric id, and rate in column 6 is the only float.
 */
package jp.pritelor.script;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDatarank {
    private final String targetfile = "csv/rank.csv";
    private final Vector<DATA> data;

    public ScriptDatarank() {
        data = new Vector<DATA>();

        ScriptLoader obj = new ScriptLoader(targetfile);
        DATA addData;
        ScriptData scd;

        // Records start at loader index 1; entry 0 is not kept.
        for (int i = 1; i < obj.getScriptCnt(); ++i) {
            scd = obj.getData(i);
            addData = new DATA();
            addData.rank = scd.getString(0);
            addData.hungry = scd.getInt(1);
            addData.ill = scd.getInt(2);
            addData.param1 = scd.getInt(3);
            addData.param2 = scd.getInt(4);
            addData.param3 = scd.getInt(5);
            addData.rate = scd.getFloat(6);

            data.add(addData);
        }
    }

    public int size() {
        return data.size();
    }
    public DATA get(int index) {
        return data.get(index);
    }
    /**
     * Compares rank with String.equals, so matching is exact and case-sensitive. It returns the
     * first hit, or null when none matches, including when value is null.
     */
    public DATA search(String value) {
        DATA findData = null;
        DATA ref;
        int length = data.size();
        for (int i = 0; i < length; ++i) {
            ref = data.get(i);
            if (ref.rank.equals(value)) {
                findData = ref;
                break;
            }
        }
        return findData;
    }
    /**
     * Collects every record with this rank in file order; duplicates in the file all appear here,
     * and no match gives an empty Vector.
     */
    public Vector<DATA> searchVector(String value) {
        Vector<DATA> findData = new Vector<DATA>();
        DATA ref;
        int length = data.size();
        for (int i = 0; i < length; ++i) {
            ref = data.get(i);
            if (ref.rank.equals(value)) {
                findData.add( ref );
            }
        }
        return findData;
    }
        /**
         * Non-static inner class; each record references its table.
         */
        public class DATA
        {
            public String rank;
            public int hungry;
            public int ill;
            public int param1;
            public int param2;
            public int param3;
            public float rate;
        }
}
