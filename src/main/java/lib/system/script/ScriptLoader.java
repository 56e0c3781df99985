/*
 * Loads a UTF-8 CSV script from assets and turns it into an indexed list of rows. The constructor
 * reads the file bytes, loadData decodes them, and readCsv splits each line on commas into
 * ScriptStep token lists. The constructor then copies every row with more than one token into a
 * ScriptData and drops the rest. getData hands the rows out by position.
 */
package lib.system.script;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Vector;

import lib.system.core.MyAssest;

public class ScriptLoader
{
    private final ArrayList<ScriptData> _senario = new ArrayList<ScriptData>();
    public ScriptLoader(final String fileName)
    {
        //csvのデータを読み込む
        Vector<ScriptStep> vec = loadData( MyAssest.load(fileName, false, "UTF-8", "UTF-8") );

        //データを有効な状態に
        int ts = vec.size();
        for(int idx =0; idx < ts; idx++ ){
            ScriptStep ws = vec.get( idx );

            ArrayList<String> ar = ws._step;
            // Rows with one token or fewer are skipped. Because split drops trailing empty tokens,
            // a blank line or "end," yields one token and is dropped, while "move,10,20" is kept
            // as three tokens.
            if(ar.size() > 1 ){
                ScriptData temp = new ScriptData();
                int iLoop = ar.size();
                for(int jdx = 0; jdx < iLoop; jdx++)
                {
                    temp._data.add( ar.get(jdx) );
                }

                _senario.add(temp);
            }
        }
    }

    /**
     * A null buffer, or one that fails to decode, leaves nothing to split and yields an empty
     * vector. Null is returned only when reading the lines fails.
     */
    private Vector<ScriptStep> loadData(final byte[] src_buf)
    {
        Vector<ScriptStep> datas = new Vector<ScriptStep>();
        // _senario is emptied here, before the constructor refills it.
        _senario.clear();

        String full_script = null;
        if(src_buf == null)
        {
            full_script = null;
        }else
        {
            try
            {
                full_script = new String(src_buf, "UTF-8");
            }catch(UnsupportedEncodingException e)
            {
                full_script = null;
            }
        }

        boolean result = true;
        try
        {
            readCsv(full_script, datas);
        }catch(IOException e)
        {
            result = false;
        }

        if(!result)
        {
            datas = null; //一個でもダメならnullが便利
        }

        return datas;
    }


    private void readCsv(String src, Vector<ScriptStep> data) throws IOException
    {
        if(src != null ) {
            // Full-width spaces and tabs become ordinary spaces before splitting; tokens keep them
            // as plain spaces and are not trimmed.
            src = src.replaceAll("　", " ");
            src = src.replaceAll("\t", " "); //タブキーは普通いらない

            boolean result = true;
            BufferedReader br = null;

            try {

                final StringReader sr = new StringReader(src);
                br = new BufferedReader(sr);

                String line;
                while ((line = br.readLine()) != null) {
                    ScriptStep ss = new ScriptStep();
                    // No quoting is handled, so every comma separates tokens, even inside text.
                    String[] token = line.split(",");
                    for (final String t : token) {
                        ss._step.add(t);
                    }
                    data.add(ss);
                }
            } catch (IOException e) {
                result = false;
            }

            try {
                br.close();
            } catch (IOException e) {
                result = false;
            }

            if(result == false)
            {
                throw new IOException(); //エラーが出たら、終了
            }
        }
    }



    public int getScriptCnt(){
        return _senario.size();
    }

    /**
     * Returns null for any index below 0 or at or beyond getScriptCnt() instead of throwing.
     */
    public ScriptData getData(int idx)
    {
        final boolean isnotOver = ( _senario.size() > idx );
        final boolean isPlus   = ( idx >= 0);

        if( isnotOver && isPlus){
            return _senario.get( idx );
        }else{
            return null;
        }
    }

}
