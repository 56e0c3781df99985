/*
 * Keeps the player's saved game state in one shared instance and maps each field to a
 * SharedPreferences key. load rebuilds the food, friend and item arrays from keys made of a name
 * plus the array index, and uses a default wherever a key is missing. save writes the same keys
 * back, then commits. Both methods then hand off to Common.load or Common.save. save reads every
 * array entry, so load must have filled the arrays before save runs.
 */
package com.app.ojiland;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class _PlayerData {
    /**
     * The shared instance is created when the class loads, but the constructor is public, so a
     * separately built instance would not share this state.
     */
    private static _PlayerData _player = new _PlayerData();
    public static _PlayerData instance(){return _player;}
    public _PlayerData(){}
    
    /**
     * These initial values only last until load runs, and load's defaults differ: for example,
     * _wakeUpHelpFlg becomes true and _master_vol becomes 100.
     */
    public int _boot_cnt = 0;
    public boolean _wakeUpHelpFlg = false;
    public boolean _can_ask  = true;
    public int _master_vol   = 0;
    public int _gold         = 0;
    public boolean _firstOpen = true;
    
    /**
     * The array entries stay null until load creates a Foods object for each index.
     */
    public Foods[] _foodstate = new Foods[20];   //食べ物
    public zukanUsis[] _friend= new zukanUsis[50];    //友だち図鑑のデータ
    public int[] _item         = new int[20];    //アイテム
    public long _ptimer = 0;
    public long _pstart = 0;
    
    
    public class zukanUsis{
    	public boolean _open = false;
    	public boolean _likeOpen = false;
    	public boolean _dislikeOpen = false;
    	public boolean _syukka = false;
    }
    public class Foods{
    	public boolean _haveTane = false;
    	public boolean _haveFood = false;
    	public int _foodCnt = 0;
    }
    
    public static SharedPreferences preferences(Context context) {
        // Taking the application context and the package name means every caller reads the same
        // private preference file, whichever activity it comes from.
        Context c = context.getApplicationContext();
        return c.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
    
    public void load(Activity act){
        SharedPreferences prefs  = preferences(act);
        
        _boot_cnt      = prefs.getInt("boot_cnt", 0);
        _wakeUpHelpFlg = prefs.getBoolean("_wakeUpHelpFlg",true);
        _can_ask       = prefs.getBoolean("can_ask", true);
        _master_vol    = prefs.getInt("_master_vol", 100);
        _gold          = prefs.getInt("_gold", _DEFINE.FIRST_MONEY);
        _firstOpen     = prefs.getBoolean("_firstOpen", true);
        
        for(int i=0;i<_foodstate.length;i++){
        	Foods f = new Foods();
        	// With no saved data, only index 1 starts as owned: it gets a count of 10 and both
        	// flags set to true, while every other index gets 0 and false.
        	boolean flg = (1 == i);
        	f._foodCnt      = prefs.getInt("_foodCnt"+i,  ((flg)?10:0));
            f._haveFood      = prefs.getBoolean("_haveFood"+i,      flg);
            f._haveTane      = prefs.getBoolean("_haveTane"+i,      flg);
            _foodstate[i] = f;
        }
        
        for(int i=0;i<_friend.length;i++){
        	zukanUsis u = new zukanUsis();
        	// Each key ends with the friend's index, so friend 7 uses "_frined_open7", and save
        	// must build exactly the same strings.
        	u._open           = prefs.getBoolean("_frined_open"+i,       false);
        	u._likeOpen       = prefs.getBoolean("_frined_likeOpen"+i,   false);
        	u._dislikeOpen    = prefs.getBoolean("_frined_dislikeOpen"+i,false);
        	u._syukka         = prefs.getBoolean("_frined_syukka"+i,     false);
        	_friend[i] = u;
        }
        
        for(int i=0;i<_item.length;i++){
        	_item[i] = prefs.getInt("_item"+i, 0);
        }
        
        _ptimer= prefs.getLong("_ptimer", 0);
        _pstart= prefs.getLong("_pstart", 0);
        
        // Common restores its own data after the fields above have been set.
        Common.load(act);
    }
 
    public void save(Activity act){
        SharedPreferences prefs = preferences(act);
        SharedPreferences.Editor edit  = prefs.edit();
        
        edit.putInt("boot_cnt",        _boot_cnt);
        edit.putBoolean("_wakeUpHelpFlg", _wakeUpHelpFlg);
        edit.putBoolean("can_ask",     _can_ask);
        edit.putInt("_master_vol",     _master_vol);
        edit.putInt("_gold",           _gold);
        edit.putBoolean("_firstOpen",  _firstOpen);
        
        for(int i=0;i<_foodstate.length;i++){
        	Foods f = _foodstate[i];
        	edit.putInt("_foodCnt"+i,      f._foodCnt);
        	edit.putBoolean("_haveFood"+i, f._haveFood);
        	edit.putBoolean("_haveTane"+i, f._haveTane);
        }
        
        for(int i=0;i<_friend.length;i++){
        	zukanUsis u = _friend[i];
        	edit.putBoolean("_frined_open"+i,        u._open);
        	edit.putBoolean("_frined_likeOpen"+i,    u._likeOpen);
        	edit.putBoolean("_frined_dislikeOpen"+i, u._dislikeOpen);
        	edit.putBoolean("_frined_syukka"+i,      u._syukka);
        }
        
        for(int i=0;i<_item.length;i++){
        	edit.putInt("_item"+i, _item[i]);
        }
        
        edit.putLong("_ptimer", _ptimer);
        edit.putLong("_pstart", _pstart);
        
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is ignored here.
        edit.commit();
        
        Common.save(act);
    }
}
