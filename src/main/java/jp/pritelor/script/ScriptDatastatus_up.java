/*
 * Reads csv/status_up.csv once, in the constructor, into DATA records of four columns in file
 * order. Records are keyed by the text in column 0, with one float and two integer parameters.
 */
package jp.pritelor.script;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDatastatus_up {
    private final String targetfile = "csv/status_up.csv";
    private final Vector<DATA> data;

    public ScriptDatastatus_up() {
        data = new Vector<DATA>();

        ScriptLoader obj = new ScriptLoader(targetfile);
        DATA addData;
        ScriptData scd;

        // Loader index 0 is skipped; records begin at index 1.
        for (int i = 1; i < obj.getScriptCnt(); ++i) {
            scd = obj.getData(i);
            addData = new DATA();
            addData.id = scd.getString(0);
            addData.param1 = scd.getFloat(1);
            addData.param2 = scd.getInt(2);
            addData.param3 = scd.getInt(3);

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
     * Exact, case-sensitive String.equals match on id; the first hit is returned, and null is
     * returned when nothing matches or value is null.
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
     * All records with this id in file order, or an empty Vector.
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
         * Non-static inner class, tied to the table that created it.
         */
        public class DATA
        {
            public String id;
            public float param1;
            public int param2;
            public int param3;
        }
}
