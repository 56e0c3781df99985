/*
 * Reads csv/eat.csv once, in the constructor, into DATA records in file order. Unlike the numeric
 * tables, records are keyed by the text in column 0 and matched with String.equals.
 */
package jp.pritelor.script;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDataeat {
    private final String targetfile = "csv/eat.csv";
    private final Vector<DATA> data;

    public ScriptDataeat() {
        data = new Vector<DATA>();

        ScriptLoader obj = new ScriptLoader(targetfile);
        DATA addData;
        ScriptData scd;

        // Loader index 0 is skipped; records start at index 1.
        for (int i = 1; i < obj.getScriptCnt(); ++i) {
            scd = obj.getData(i);
            addData = new DATA();
            addData.id = scd.getString(0);
            // The meters are read in descending order: meter5 from column 1 down to meter1 from
            // column 5.
            addData.meter5 = scd.getInt(1);
            addData.meter4 = scd.getInt(2);
            addData.meter3 = scd.getInt(3);
            addData.meter2 = scd.getInt(4);
            addData.meter1 = scd.getInt(5);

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
     * Exact, case-sensitive match on id; the first hit is returned, and a null value matches
     * nothing, so the result is null.
     */
    public DATA search(String value) {
        DATA findData = null;
        DATA ref;
        int length = data.size();
        for (int i = 0; i < length; ++i) {
            ref = data.get(i);
            if (ref.id.equals(value)) {
                findData = ref;
                break;
            }
        }
        return findData;
    }
    /**
     * Every record whose id equals value, in file order; an empty Vector when none match.
     */
    public Vector<DATA> searchVector(String value) {
        Vector<DATA> findData = new Vector<DATA>();
        DATA ref;
        int length = data.size();
        for (int i = 0; i < length; ++i) {
            ref = data.get(i);
            if (ref.id.equals(value)) {
                findData.add( ref );
            }
        }
        return findData;
    }
        /**
         * Non-static inner class; each record refers to its table.
         */
        public class DATA
        {
            public String id;
            public int meter5;
            public int meter4;
            public int meter3;
            public int meter2;
            public int meter1;
        }
}
