/*
 * Holds one numbered slot of plain int, long and float fields that the game keeps in its shared
 * preferences. The copy constructor and reset() both go through set(), so a copy never shares
 * state with its source and reset() always matches a freshly built instance. load() and save() use
 * the same key scheme and the same value type for each field. That lets one slot be written and
 * read back under any key prefix.
 */
package jp.pritelor.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.ojiland._PlayerData;

/**
 * One hero's record; _babyID 0 is an empty slot. Saved under key + field name + index.
 */
public class UsiParam {
	public int _babyID = 0;
	public int _growthID = 0;
	public int _growth = 0;
	public int _onaka = 0;
	public long _liveTime = 0;
	public long _onakaTime = 0;		// 満腹度が最後に下がった時刻
	public long _shitTime = 0;		// 最後にホコリを落とした時刻
	public long _byokiTime = 0;		// 病気が最後に進んだ時刻
	public long _byokiTime2 = 0;	// 病気が5段階に達した時刻
	public int _byoukiStep = 0;
	public float _param1 = 0;
	public int _param2 = 0;
	public int _param3 = 0;
	public int _price = 0;
	public int _rank = 0;

	/**
	 * Leaves every field at 0, which is the state reset() copies back in.
	 */
	public UsiParam(){}

	public UsiParam( UsiParam src ){
		set( src );
	}

	/**
	 * Copies from a new instance rather than zeroing fields by hand, so a field added to set() is
	 * reset too.
	 */
	public void reset(){
		set( new UsiParam() );
	}

	/**
	 * Every field is a primitive, so plain assignment gives an independent copy.
	 */
	private void set( UsiParam src ){
		_babyID = src._babyID;
		_growthID = src._growthID;
		_growth = src._growth;
		_onaka = src._onaka;
		_liveTime = src._liveTime;
		_onakaTime = src._onakaTime;
		_shitTime = src._shitTime;
		_byokiTime = src._byokiTime;
		_byokiTime2 = src._byokiTime2;
		_byoukiStep = src._byoukiStep;
		_param1 = src._param1;
		_param2 = src._param2;
		_param3 = src._param3;
		_price = src._price;
		_rank = src._rank;
	}

	/**
	 * Each field is read under key + field name + index, for example key "_usi" and index 0 give
	 * "_usi_babyID0". A key never saved reads as 0, so an unused slot loads as all zeros. Each key
	 * must be read with the type save() wrote, because SharedPreferences throws ClassCastException
	 * on a type mismatch.
	 */
	public void load( String key, Context context, int index ){
		SharedPreferences p = _PlayerData.preferences( context );
		_babyID = p.getInt( key + "_babyID" + index, 0 );
		_growthID = p.getInt( key + "_growthID" + index, 0 );
		_growth = p.getInt( key + "_growth" + index, 0 );
		_onaka = p.getInt( key + "_onaka" + index, 0 );
		_liveTime = p.getLong( key + "_liveTime" + index, 0 );
		_onakaTime = p.getLong( key + "_onakaTime" + index, 0 );
		_shitTime = p.getLong( key + "_shitTime" + index, 0 );
		_byokiTime = p.getLong( key + "_byokiTime" + index, 0 );
		_byokiTime2 = p.getLong( key + "_byokiTime2" + index, 0 );
		_byoukiStep = p.getInt( key + "_byoukiStep" + index, 0 );
		_param1 = p.getFloat( key + "_param1" + index, 0 );
		_param2 = p.getInt( key + "_param2" + index, 0 );
		_param3 = p.getInt( key + "_param3" + index, 0 );
		_price = p.getInt( key + "_price" + index, 0 );
		_rank = p.getInt( key + "_rank" + index, 0 );
	}

	public void save( String key, Context context, int index ){
		SharedPreferences.Editor e = _PlayerData.preferences( context ).edit();
		e.putInt( key + "_babyID" + index, _babyID );
		e.putInt( key + "_growthID" + index, _growthID );
		e.putInt( key + "_growth" + index, _growth );
		e.putInt( key + "_onaka" + index, _onaka );
		e.putLong( key + "_liveTime" + index, _liveTime );
		e.putLong( key + "_onakaTime" + index, _onakaTime );
		e.putLong( key + "_shitTime" + index, _shitTime );
		e.putLong( key + "_byokiTime" + index, _byokiTime );
		e.putLong( key + "_byokiTime2" + index, _byokiTime2 );
		e.putInt( key + "_byoukiStep" + index, _byoukiStep );
		e.putFloat( key + "_param1" + index, _param1 );
		e.putInt( key + "_param2" + index, _param2 );
		e.putInt( key + "_param3" + index, _param3 );
		e.putInt( key + "_price" + index, _price );
		e.putInt( key + "_rank" + index, _rank );
		// commit() writes synchronously, so a read of the preferences right after save() returns
		// sees the new values.
		e.commit();
	}
}
