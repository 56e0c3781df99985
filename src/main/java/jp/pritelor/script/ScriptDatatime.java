/*
 * Reads csv/time.csv once, in the constructor, into DATA records in file order, keyed by the text
 * in column 0. Each record has five integer columns.
 */
package jp.pritelor.script;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDatatime {
    private final String targetfile = "csv/time.csv";
    private final Vector<DATA> data;

    public ScriptDatatime() {
        data = new Vector<DATA>();

        ScriptLoader obj = new ScriptLoader(targetfile);
        DATA addData;
        ScriptData scd;

        // Starts at loader index 1, so entry 0 never becomes a record.
        for (int i = 1; i < obj.getScriptCnt(); ++i) {
            scd = obj.getData(i);
            addData = new DATA();
            addData.id = scd.getString(0);
            // Read in descending order: time4 comes from column 1 and time0 from column 5.
            addData.time4 = scd.getInt(1);
            addData.time3 = scd.getInt(2);
            addData.time2 = scd.getInt(3);
            addData.time1 = scd.getInt(4);
            addData.time0 = scd.getInt(5);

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
     * First record whose id equals value exactly, or null; a null value matches nothing.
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
         * Non-static inner class; records hold a reference to their table.
         */
        public class DATA
        {
            public String id;
            public int time4;
            public int time3;
            public int time2;
            public int time1;
            public int time0;
        }
}
