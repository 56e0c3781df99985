/*
 * Wraps one MediaPlayer holding a music track opened from a resource ID. The constructor opens and
 * prepares the player at once, but play stays a no-op until the prepared listener sets _canUse.
 * play, stop, destroy and isLoop are synchronized on the instance; setVol is not. After destroy
 * the player is null and every method returns without effect.
 */
package lib.system.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import lib.system.core.MyLogWriter;
import lib.system.entry.UtilWithConext;

public class AudioMusicClip {
	
    private MediaPlayer audio;
    private long _lastcallTime = 0;
    private boolean _canUse = false;
    
    public AudioMusicClip(final int resID){
    	audio = create(resID);
    }
  
    /**
     * Returns a prepared player, or null when no descriptor is found or setup throws; on failure
     * the partly built player is released and the descriptor closed.
     */
    private synchronized MediaPlayer create(final int resid){
    	AssetFileDescriptor afd = null;
    	MediaPlayer player = null;
    	try{
    		afd = UtilWithConext.getAssetFileDescriptor(resid);
    		if(null == afd){
    			return null;
    		}
        	player = new MediaPlayer();
        	
        	 player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					_canUse = true;
				}
        	 });
        	 
        	player.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(), afd.getLength());
        	afd.close();
     
           	// Cleared before prepare so only the prepared listener can mark the clip playable.
           	_canUse  = false;
        	player.prepare();

    		return player;
    	}catch(IOException ex){
    		MyLogWriter.expLog(ex);
    	}catch(IllegalArgumentException ex){
    		MyLogWriter.expLog(ex);
    	}catch(SecurityException ex){
    		MyLogWriter.expLog(ex);
    	}
    	if(null != player) player.release();
    	try{ if(null != afd) afd.close(); }catch(IOException ex){ MyLogWriter.expLog(ex); }
		return null;
	}

    
    public synchronized void destroy(){
    	if(null != audio){
    		audio.reset();
    		audio.release();
    		audio = null;
    	}
    }
    
    public synchronized void play(int mastervol,int vol ,final boolean loop) {
    	if(null == audio || false == _canUse){
    		return;
    	}

    	final long now = System.currentTimeMillis(); 
    	// Gain is vol times mastervol over 10000, so 80 and 50 give 0.4; it is set before the
    	// checks below, so a dropped call still changes the volume.
    	audio.setVolume(vol*mastervol/10000.0f, vol*mastervol/10000.0f);

    	// A start closer than 300 ms to the previous one is dropped.
    	if(now - _lastcallTime < 300){
    		return;
    	}
    	
    	// A loop request while already playing keeps the current playback instead of restarting
    	// it.
    	if(loop && audio.isPlaying()){
    		return;
    	}

    	audio.setLooping(loop);
    	audio.seekTo(0);
    	audio.start();
    	_lastcallTime = now;
    }
    
    /**
     * Not synchronized; a null player is a no-op.
     */
    public void setVol(int mastervol,int vol ) {
    	if(null != audio) audio.setVolume(vol*mastervol/10000.0f, vol*mastervol/10000.0f);
    }
    
    public synchronized void stop() throws IllegalStateException {
    	if(null == audio){
    		return;
    	}
    	
    	if(audio.isPlaying() == false){
    		return;
    	}
    	audio.pause();
    	audio.seekTo(0);
    	// Clearing the timestamp lets the next play start without the 300 ms wait.
    	_lastcallTime = 0;
    }
    
    public synchronized boolean isLoop(){

    	return null != audio && audio.isLooping();
    }
}
