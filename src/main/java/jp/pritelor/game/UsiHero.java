package jp.pritelor.game;

import android.content.Context;

import com.app.ojiland.Sound;
import com.app.ojiland._DEFINE;
import com.app.ojiland._PlayerData;

import jp.talrolor.ojiland.R;
import jp.pritelor.script.ScriptDatababy;
import jp.pritelor.script.ScriptDatachara;
import jp.pritelor.script.ScriptDataeat;
import jp.pritelor.script.ScriptDatastatus_up;
import jp.pritelor.script.ScriptDatatime;
import jp.pritelor.script.ScriptManager;

/**
 * One hero: its record, its sprites and the rules that move it on over time. Every update works
 * from the stored timestamps, so the room and the service reach the same state.
 */
public class UsiHero extends UsiBase {
	/**
	 * DAY is 24 * 60 MINTIME units, so two days is the age limit used in updateGrowth.
	 */
	private static final long DAY = 24 * 60 * _DEFINE.MINTIME;
	private static final int EATTIME = 90;		// 食事の演出フレーム数
	private static final int SLEEPTIME = 300;	// 睡眠のフレーム数
	private final UsiParam _param = new UsiParam();

	public UsiParam usiparam(){ return _param; }

	public void load( Context context, int index ){ _param.load( "_usi", context, index ); }

	public void save( Context context, int index ){ _param.save( "_usi", context, index ); }

	/**
	 * Fills the slot with a newly bought baby; its future form is drawn now, weighted by
	 * possibility among the forms of that baby.
	 */
	public void birth( ScriptDatababy.DATA baby, long realTime ){
		final UsiParam p = _param;
		p.reset();
		p._babyID = baby.id;
		ScriptDatachara c = ScriptManager._chara;
		int total = 0;
		for( int i = 0; i < c.size(); i++ ){
			if( baby.id == c.get(i).baby ) total += c.get(i).possibility;
		}
		// A weighted draw. Possibilities 3 and 1 give a total of 4: r 0 to 2 picks the first form
		// and r 3 the second. With a total of 0, _growthID stays 0.
		int r = (int)( Math.random() * total );
		// The loop ends as soon as a form is chosen, because _growthID is no longer 0.
		for( int i = 0; i < c.size() && 0 == p._growthID; i++ ){
			ScriptDatachara.DATA d = c.get(i);
			if( baby.id != d.baby ) continue;
			r -= d.possibility;
			if( r < 0 ) p._growthID = d.id;
		}
		p._onaka = 5;
		p._liveTime = p._onakaTime = p._shitTime = p._byokiTime = realTime;
		p._param1 = baby.param1;
		p._param2 = baby.param2;
		p._param3 = baby.param3;
	}

	// 変身前はパンツのおっさん、変身後はその姿の画像
	private String prefix(){
		return 0 == _param._growth ? "baby" + _param._babyID : "chara" + _param._growthID;
	}
	public String getFrontImg(){ return prefix() + "_move1.png"; }

	@Override
	protected void setStay(){ setlist( new String[]{ prefix() + "_move1.png" } ); }
	@Override
	protected void setWalk(){ setlist( new String[]{ prefix() + "_move1.png", prefix() + "_move2.png" } ); }
	@Override
	protected void setEat(){ setlist( new String[]{ prefix() + "_eat.png" } ); }
	@Override
	protected void setSleep(){ setlist( new String[]{ prefix() + "_sleep.png" } ); }

	/**
	 * Plays the meal for EATTIME frames, then applies it: the taste is "良い" for the form's liked
	 * food, "悪い" for its disliked one, else "普通".
	 */
	@Override
	protected void EatEvent( long realTime, long now, int selectFood ){
		setEat();
		// Returns each frame until EATTIME frames have gone by; the meal takes effect only on the
		// last one.
		if( ++_eventStep < EATTIME ) return;
		final UsiParam p = _param;
		final ScriptDatachara.DATA d = ScriptManager._chara.search( p._growthID );
		final _PlayerData.zukanUsis z = _PlayerData.instance()._friend[p._growthID];
		String taste = "普通";
		int emotion = 1;
		if( null != d && d.like == selectFood ){
			taste = "良い";
			emotion = 2;
			z._likeOpen = true;
		}else if( null != d && d.dislike == selectFood ){
			taste = "悪い";
			emotion = 4;
			z._dislikeOpen = true;
		}
		// meterN は満腹度Nで食べたときの上がり幅（0は meter1）
		final ScriptDataeat.DATA e = ScriptManager._eat.search( taste );
		if( null != e ){
			// Indexed by the current fullness, 0 to 5. At fullness 2 it adds meter2, and the
			// result is capped at 5.
			final int[] up = { e.meter1, e.meter1, e.meter2, e.meter3, e.meter4, e.meter5 };
			p._onaka = Math.min( 5, p._onaka + up[p._onaka] );
			p._onakaTime = realTime;
		}
		final ScriptDatastatus_up.DATA s = ScriptManager._status_up.search( taste );
		if( null != s ){
			p._param1 += s.param1;
			p._param2 += s.param2;
			p._param3 += s.param3;
		}
		setEmotion( now, emotion );
		Sound.instance().play( R.raw.se_eat, false );
		setState( 0, 0 );
	}

	@Override
	protected void SleepEvent( long now ){
		setSleep();
		if( SLEEPTIME < ++_eventStep ) setState( 0, 0 );
	}

	// time.csv の列を段階で引く（0が最初の列）
	private static long span( ScriptDatatime.DATA t, int step, float rate ){
		// Reversed: step 0 reads time4 and step 4 reads time0. A rate of 2 halves the span;
		// out-of-range steps are clamped.
		final int[] m = { t.time4, t.time3, t.time2, t.time1, t.time0 };
		return (long)( m[Math.max( 0, Math.min( 4, step ) )] * _DEFINE.MINTIME / rate );
	}

	/**
	 * The hunger meter falls one step each time that step's minutes pass; 0 is starving.
	 */
	public void updateOnaka( ScriptDatatime.DATA t, long realTime, long now ){
		final UsiParam p = _param;
		while( 0 < p._onaka ){
			// At full (5) it uses step 0, that is time4; at 1 it uses time0.
			final long s = span( t, 5 - p._onaka, 1.0f );
			// A zero span would loop forever, so it stops. Otherwise it catches up every span
			// missed while away.
			if( s <= 0 || realTime - p._onakaTime < s ) break;
			// Advancing by s instead of jumping to now carries the leftover time into the next
			// step.
			p._onakaTime += s;
			p._onaka--;
		}
	}

	/**
	 * Drops dust at the pace of the current hunger step, faster by the form's unchi rate.
	 */
	public void updateShit( ScriptDatatime.DATA t, ScriptDatachara.DATA d, long realTime, ShitYogore shit, int index ){
		final UsiParam p = _param;
		final long s = 0 < d.unchi ? span( t, 5 - p._onaka, d.unchi ) : 0;
		if( s <= 0 ){
			p._shitTime = realTime;
			return;
		}
		// Whole spans only; the remainder stays in _shitTime for the next call.
		long n = ( realTime - p._shitTime ) / s;
		p._shitTime += n * s;
		// Stops when the hero reaches MAX dust. The extra spans are still consumed, because
		// _shitTime has already moved on.
		while( 0 < n-- && shit.add( index ) ){}
	}

	/**
	 * Sickness rises a step each time its minutes pass while the hero has dust or is starving and
	 * no item protects it; step 5 starts a 24 hour count to the fever form.
	 */
	public void updateByouki( ScriptDatatime.DATA t, ScriptDatachara.DATA d, long realTime, ShitYogore shit, int index, long now, boolean protect ){
		final UsiParam p = _param;
		final boolean neglect = 0 < shit.shitCnt( index ) || 0 >= p._onaka;
		// Resetting the clock means sickness grows only during time spent neglected without
		// protection.
		if( protect || !neglect || 0 >= d.ill ){
			p._byokiTime = realTime;
		}
		while( p._byoukiStep < 5 ){
			final long s = span( t, p._byoukiStep, d.ill );
			if( s <= 0 || realTime - p._byokiTime < s ) break;
			p._byokiTime += s;
			// Marks when step 5 was reached; the fever count runs from here and is cleared only by
			// a cure.
			if( 5 == ++p._byoukiStep ) p._byokiTime2 = p._byokiTime;
		}
		// Only heroes below stage 3 change. changeForm sets stage 3, so this fires once.
		if( 0 != p._byokiTime2 && DAY <= realTime - p._byokiTime2 && 2 >= p._growth ){
			changeForm( _DEFINE.KONETU );
		}
	}

	/**
	 * A baby transforms once its form's min minutes have passed; a transformed hero turns old 48
	 * hours after birth. grp is the room's graphic that shows the change, null in the service.
	 */
	public void updateGrowth( ScriptDatachara chara, long realTime, UsiGraphic grp ){
		final UsiParam p = _param;
		// Packs the id and stage together, so either change plays the sound. For example, id 12 at
		// stage 1 is 121.
		final int last = p._growthID * 10 + p._growth;
		if( 0 == p._growth ){
			final ScriptDatachara.DATA d = chara.search( p._growthID );
			if( null != d && d.min * _DEFINE.MINTIME <= realTime - p._liveTime ){
				p._growth = 1;
				p._param1 += d.param1;
				p._param2 += d.param2;
				p._param3 += d.param3;
				open( p._growthID );
			}
		}else if( 2 >= p._growth && 2 * DAY <= realTime - p._liveTime ){
			changeForm( _DEFINE.ROTAI );
		}
		if( null != grp && last != p._growthID * 10 + p._growth ) Sound.instance().play( R.raw.se_grow, false );
	}

	// 最終形態（成長段階3）になる
	private void changeForm( int id ){
		_param._growthID = id;
		_param._growth = 3;
		open( id );
	}

	// 友だち図鑑に載せる（サービスでは未読込のことがある）
	private static void open( int id ){
		final _PlayerData.zukanUsis z = _PlayerData.instance()._friend[id];
		// The entry can be null, so it is checked before use.
		if( null != z ) z._open = true;
	}
}
