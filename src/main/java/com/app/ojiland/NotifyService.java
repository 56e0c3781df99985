/*
 * Background service that periodically advances the saved heroes through their UsiHero update
 * calls and posts a notification summarising their state. onStartCommand reloads heroes, script
 * tables and helpers from storage, and on the first start it schedules the static Timer. The
 * TimerTask reads that state on the timer thread, so both sides work under the sync lock. Each run
 * folds all occupied slots into one message, and onDestroy stops the timer and removes the
 * notification.
 */
package com.app.ojiland;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

import jp.talrolor.ojiland.R;
import jp.pritelor.game.ShitYogore;
import jp.pritelor.game.UsiHero;
import jp.pritelor.game.UsiParam;
import jp.pritelor.script.ScriptDatachara;
import jp.pritelor.script.ScriptDatatime;

import lib.system.Texture.RenderHelper;
import lib.system.entry.UtilWithConext;

public class NotifyService extends Service {
	private static Timer _timer = null;
	/**
	 * Lock shared by the timer thread and the service callbacks; run, onStartCommand and onDestroy
	 * all hold it while touching the fields below.
	 */
	private final Object sync = new Object();
	public ScriptDatachara	_chara = null;
	public ScriptDatatime _time = null;
	private final UsiHero[] _hero = new UsiHero[10];
	private RenderHelper _rh = null;
	private ShitYogore _shit = null;
	private long _ptimer = 0;
	private final TimerTask _task = new TimerTask(){
		private long lastRealTime = 0;
		private long now = 0;
		// Last message posted, used to skip reposting the same text on consecutive runs; an empty
		// message never replaces it.
		private String _last = "";
		
		@Override
		public void run(){
			synchronized( sync ){
				final long realTime = System.currentTimeMillis();
				// On the first run the delta is zero, so now starts at 0 instead of jumping by the
				// whole currentTimeMillis value.
				if( 0 == lastRealTime ) lastRealTime = realTime;
				// now accumulates elapsed real time across runs; each run adds only the time since
				// the run before.
				now += ( realTime - lastRealTime );
				lastRealTime = realTime;
				// ucnt counts occupied slots, scnt sums their shitCnt values, hcnt counts slots
				// whose _onaka is 0 or below, and eventKind keeps the last event code set.
				int ucnt = 0, scnt = 0, hcnt = 0, eventKind = 0;
				String outname = "";
				String message = "";
				
				for( int i = 0; i < _hero.length; i++ ){
					UsiHero unit = _hero[i];
					if( null == unit ) continue;
					final UsiParam up = unit.usiparam();
					// Slots with no parameters or a _babyID of 0 are skipped and counted nowhere.
					if( null == up || 0 == up._babyID ) continue;

					// Captured before the updates so a change of _growth during this run can be
					// detected afterwards.
					final int growth = up._growth;
					if( null != _chara ){
						final ScriptDatachara.DATA d = _chara.search( up._growthID );
						// The updates run only when both script tables and the ShitYogore helper
						// exist; otherwise the slot is still counted with its stored values.
						if( null != d && null != _time && null != _shit ){
							unit.updateOnaka( _time.search("hungry"), realTime, now );
							unit.updateShit( _time.search("unchi"), d, realTime, _shit, i );
							unit.updateByouki( _time.search("byouki"), d, realTime, _shit, i, now, ( 0 < _ptimer ) );
							unit.updateGrowth( _chara, realTime, null );
						}
					}

					//カウント
					++ucnt;
					scnt += _shit.shitCnt(i);
					if( 0 >= up._onaka ) ++hcnt;
					// Both checks compare millisecond differences from currentTimeMillis with
					// fixed thresholds, and a later match, or a later slot, overwrites eventKind.
					if( ( 1 == up._growth || 2 == up._growth ) && 171900000 < realTime - up._liveTime ) eventKind = 1;			//寿命
					if( ( 1 == up._growth || 2 == up._growth ) && 0 != up._byokiTime2 && 85500000 < realTime - up._byokiTime2 ) eventKind = 2;//病死
					// A move from growth 0 to 1 or 2 during this tick counts as a transformation
					// and takes priority in eventKind.
					if( 0 == growth && ( 1 == up._growth || 2 == up._growth ) ){
						eventKind = 3;																	//成長
						outname = _chara.search(up._growthID).name;
					}
					
				}

				//メッセージ
				if( 0 != ucnt ){
					if( ucnt*5 <= scnt ) message = _DEFINE.SERVICE_MES1;
					if( ucnt == hcnt ) message = _DEFINE.SERVICE_MES2;
					if( 1 == eventKind ) message = _DEFINE.SERVICE_MES3;
					if( 2 == eventKind ) message = _DEFINE.SERVICE_MES4;
					if( 3 == eventKind ) message = _DEFINE.SERVICE_MES5_1 + outname + _DEFINE.SERVICE_MES5_2;
				}
				if( !message.equals("") && !message.equals(_last) ){
					_last = message;
					//通知を出す
					final Notification notification = new Notification(); 
					notification.tickerText = message; 
					notification.icon = R.drawable.icon; 
					final Intent intent = new Intent( getApplicationContext(), __Game.class ); 
					final PendingIntent pendingIntent = PendingIntent.getActivity( NotifyService.this, 0, intent, 0 ); 
					notification.setLatestEventInfo( getApplicationContext(), getString( R.string.app_name ), message, pendingIntent );
					final String name = getString( R.string.app_name );
					final int id = 1;
					NotificationManager notificationManager = ( NotificationManager )getSystemService( Context.NOTIFICATION_SERVICE ); 
					// The fixed tag and id 1 make each post replace the previous notification, and
					// onDestroy cancels the same pair.
					notificationManager.notify( name, id, notification );
				}
			}
		}
	};
	
	@Override
	public IBinder onBind( Intent intent ){
		return null;
	}
	
	
	@Override
	public int onStartCommand( Intent intent, int flags, int startId ){
		super.onStart( intent, startId );
		synchronized( sync ){
			// Every start rebuilds the helpers and reloads heroes from storage, picking up changes
			// saved by the game; the previous start's helpers are freed first.
			if( null != _shit ) _shit.destroy();
			if( null != _rh ) _rh.destroy();
			this._rh = new RenderHelper();
			{
				UtilWithConext.setStaticContext( this );
				_chara = new ScriptDatachara();	
				_time = new ScriptDatatime();
				for( int i = 0; i < _hero.length; i++ ){
					UsiHero hero = new UsiHero(); 
					hero.load( this, i );
					_hero[i] = hero;
				}
				_shit = new ShitYogore( this._rh );
				
				SharedPreferences pref = _PlayerData.preferences( this );
				if( null != pref ){
					_ptimer = pref.getLong( "_ptimer", 0 );
				}
			}
	
			// The static timer is scheduled only once, with zero delay and a period of
			// _DEFINE.MINTIME; later starts only refresh the data the task reads.
			if( null == _timer ){
				_timer = new Timer();
				_timer.schedule( _task, 0, _DEFINE.MINTIME );
			}
			super.onStartCommand( intent, flags, startId );
			return START_STICKY;
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		synchronized( sync ){
			//終了
			if( null != _timer ){
				_timer.cancel();
				_timer = null;
			}
			if( null != _shit ){
				_shit.destroy();
				_shit = null;
			}
			if( null != _rh ){
				_rh.destroy();
				_rh = null;
			}
			//キャンセル処理
			final String name = getString( R.string.app_name );
			final int id = 1;
			final NotificationManager notificationManager = ( NotificationManager )getSystemService( Context.NOTIFICATION_SERVICE );
			notificationManager.cancel( name, id );
		}
	}
}
