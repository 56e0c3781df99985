/*
 * Reads csv/food.csv once, in the constructor, into DATA records in file order, found by position
 * or by integer id. Yasai fetches records through ScriptManager._food.search and uses the id both
 * in image file names and as an index into the player's food state.
 */
package jp.pritelor.script;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDatafood {
    private final String targetfile = "csv/food.csv";
    private final Vector<DATA> data;

    public ScriptDatafood() {
        data = new Vector<DATA>();

        ScriptLoader obj = new ScriptLoader(targetfile);
        DATA addData;
        ScriptData scd;

        // Starts at loader index 1, so entry 0 never becomes a record.
        for (int i = 1; i < obj.getScriptCnt(); ++i) {
            scd = obj.getData(i);
            addData = new DATA();
            addData.id = scd.getInt(0);
            addData.name = scd.getString(1);
            addData.content = scd.getString(2);
            addData.money = scd.getInt(3);
            addData.min = scd.getInt(4);
            addData.open = scd.getInt(5);
            addData.amount = scd.getInt(6);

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
     * Linear scan returning the first record with this id, or null; Yasai.load treats null as an
     * empty slot.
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
     * All records with this id in file order, or an empty Vector.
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
         * Non-static inner class; id is the key that Yasai saves per slot.
         */
        public class DATA
        {
            public int id;
            public String name;
            public String content;
            public int money;
            public int min;
            public int open;
            public int amount;
        }
}
