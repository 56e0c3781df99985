/*
 * Reads csv/chara.csv once, in the constructor, into DATA records of 19 columns kept in file
 * order. Records are looked up by position with get, or by the integer id in column 0 with search
 * (first match) and searchVector (all matches).
 */
package jp.pritelor.script;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDatachara {
    private final String targetfile = "csv/chara.csv";
    private final Vector<DATA> data;

    public ScriptDatachara() {
        data = new Vector<DATA>();

        ScriptLoader obj = new ScriptLoader(targetfile);
        DATA addData;
        ScriptData scd;

        // Starts at loader index 1, so entry 0 is never turned into a record.
        for (int i = 1; i < obj.getScriptCnt(); ++i) {
            scd = obj.getData(i);
            addData = new DATA();
            addData.id = scd.getInt(0);
            addData.baby = scd.getInt(1);
            addData.possibility = scd.getInt(2);
            // Column 3 is read as text between integer columns; the columns map to fields strictly
            // by position.
            addData.name = scd.getString(3);
            addData.size = scd.getInt(4);
            addData.condition = scd.getInt(5);
            addData.min = scd.getInt(6);
            addData.like = scd.getInt(7);
            addData.dislike = scd.getInt(8);
            // Columns 9, 10 and 12 are the only ones read as floats; columns 16 to 18 are text.
            addData.unchi = scd.getFloat(9);
            addData.ill = scd.getFloat(10);
            addData.rank = scd.getInt(11);
            addData.param1 = scd.getFloat(12);
            addData.param2 = scd.getInt(13);
            addData.param3 = scd.getInt(14);
            addData.money = scd.getInt(15);
            addData.hint = scd.getString(16);
            addData.content = scd.getString(17);
            addData.after = scd.getString(18);

            data.add(addData);
        }
    }

    public int size() {
        return data.size();
    }
    /**
     * Index is a position in file order and must lie within 0 to size()-1, or Vector.get throws.
     */
    public DATA get(int index) {
        return data.get(index);
    }
    /**
     * Returns the first record whose id equals value, scanning from the start, or null when none
     * does.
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
     * Returns all records sharing this id in file order; an empty Vector means no match.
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
         * Inner class, not static, so records keep a reference to their table.
         */
        public class DATA
        {
            public int id;
            public int baby;
            public int possibility;
            public String name;
            public int size;
            public int condition;
            public int min;
            public int like;
            public int dislike;
            public float unchi;
            public float ill;
            public int rank;
            public float param1;
            public int param2;
            public int param3;
            public int money;
            public String hint;
            public String content;
            public String after;
        }
}
