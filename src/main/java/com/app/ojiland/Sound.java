/*
 * Keeps one AudioMusicClip per raw audio resource in a SparseArray keyed by resource id, behind an
 * eagerly created singleton. init fills the table and deinit destroys and empties it, while play
 * and stop look clips up by id. The last looped clip is remembered, so pause can stop everything
 * and resume can restart that background track.
 */
package com.app.ojiland;

import android.util.SparseArray;

import jp.talrolor.ojiland.R;

import lib.system.audio.AudioMusicClip;

public class Sound {
	private static Sound _instance = new Sound(); 
	private final SparseArray<AudioMusicClip> _sound = new SparseArray<AudioMusicClip>(); 
	/**
	 * Resource id of the last clip played with loop set, or -1 when none is tracked.
	 */
	private int _lastBGM = -1;
	
	public static void init(){
		_instance.create();
	}
	
	public static void deinit(){
		_instance.destroy();
	}
	
	public static Sound instance(){
		return _instance;
	}
	
	private void create(){
		_sound.append( R.raw.bgm_farm, new AudioMusicClip( R.raw.bgm_farm ) );
		_sound.append( R.raw.bgm_main, new AudioMusicClip( R.raw.bgm_main ) );
		_sound.append( R.raw.bgm_shop, new AudioMusicClip( R.raw.bgm_shop ) );
		_sound.append( R.raw.bgm_syukka, new AudioMusicClip( R.raw.bgm_syukka ) );
		_sound.append( R.raw.bgm_zukan, new AudioMusicClip( R.raw.bgm_zukan ) );
		_sound.append( R.raw.se_angry, new AudioMusicClip( R.raw.se_angry ) );
		_sound.append( R.raw.se_btn, new AudioMusicClip( R.raw.se_btn ) );
		_sound.append( R.raw.se_btn_food, new AudioMusicClip( R.raw.se_btn_food ) );
		_sound.append( R.raw.se_buy, new AudioMusicClip( R.raw.se_buy ) );
		_sound.append( R.raw.se_coin, new AudioMusicClip( R.raw.se_coin ) );
		_sound.append( R.raw.se_crop, new AudioMusicClip( R.raw.se_crop ) );
		_sound.append( R.raw.se_eat, new AudioMusicClip( R.raw.se_eat ) );
		_sound.append( R.raw.se_fall, new AudioMusicClip( R.raw.se_fall ) );
		_sound.append( R.raw.se_good, new AudioMusicClip( R.raw.se_good ) );
		_sound.append( R.raw.se_grow, new AudioMusicClip( R.raw.se_grow ) );
		_sound.append( R.raw.se_happy, new AudioMusicClip( R.raw.se_happy ) );
		_sound.append( R.raw.se_medicine, new AudioMusicClip( R.raw.se_medicine ) );
		_sound.append( R.raw.se_popup, new AudioMusicClip( R.raw.se_popup ) );
		_sound.append( R.raw.se_popup1, new AudioMusicClip( R.raw.se_popup1 ) );
		_sound.append( R.raw.se_popup2, new AudioMusicClip( R.raw.se_popup2 ) );
		_sound.append( R.raw.se_pull, new AudioMusicClip( R.raw.se_pull ) );
		_sound.append( R.raw.se_sold, new AudioMusicClip( R.raw.se_sold ) );
		_sound.append( R.raw.se_unchi, new AudioMusicClip( R.raw.se_unchi ) );
	}
	
	private void destroy(){
		final int size= _sound.size();
		for( int i = 0; i < size; i++ ){
			final int key = _sound.keyAt(i);
			final AudioMusicClip s = _sound.get(key);
			if( null != s )
				s.destroy();
		}
		// Clearing drops the destroyed clips, so a later init appends fresh ones instead of
		// keeping them.
		_sound.clear();
	}
	
	//全部とめる
	public void pause(){
		final int size= _sound.size();
		for( int i = 0; i < size; i++ ){
			final int key = _sound.keyAt(i);
			final AudioMusicClip s = _sound.get(key);
			if( null != s )
				s.stop();
		}
	}
	
	//BGMを再生しなおす
	public void resume(){
		if( -1 != _lastBGM ) play( _lastBGM, true );
	}
	
	public void play( final int resid, final boolean loop ){
		final int vol = _PlayerData.instance()._master_vol;
		// A master volume of 0 or less plays nothing and leaves _lastBGM unchanged; an id not in
		// the table is ignored the same way.
		if( 0 < vol ){
			AudioMusicClip s = _sound.get(resid);
			if( null != s ){
				if( loop ) _lastBGM = resid;
				s.play( vol, 100, loop );
			}
		}
	}

	public void stop( final int resid ){
		AudioMusicClip s = _sound.get(resid);
		if( null != s ){
			s.stop();
			// Only stopping the tracked track forgets it; stopping a sound effect leaves resume's
			// target unchanged.
			if( _lastBGM == resid ) _lastBGM = -1;
		}
	}
}
