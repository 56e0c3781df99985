/*
 * Keeps the dust sprites on the room floor in one list per hero slot, with ten slots. The
 * constructor rebuilds them from preferences, add drops new ones at random spots up to MAX per
 * slot, and pick removes one under a touch. save writes the counts and positions back under the
 * same keys the constructor reads.
 */
package jp.pritelor.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.ojiland.Sound;
import com.app.ojiland._PlayerData;

import java.util.ArrayList;

import jp.talrolor.ojiland.R;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;
import lib.system.entry.UtilWithConext;

/**
 * The dust ("hokori") each hero drops, one sprite per dust; kept in preferences and read back on
 * construction.
 */
public class ShitYogore {
	private static final int MAX = 10;	// おっさん一人あたりの上限
	/**
	 * The outer index is the hero slot; each inner list holds that slot's dust sprites.
	 */
	private final ArrayList<ArrayList<E2dCharcter>> _list = new ArrayList<ArrayList<E2dCharcter>>();
	private RenderHelper _rh = null;

	public ShitYogore( RenderHelper rh ){
		_rh = rh;
		final Context cx = UtilWithConext.staticContext();
		// Without a static context no preferences are read, and every slot starts empty.
		final SharedPreferences p = null != cx ? _PlayerData.preferences( cx ) : null;
		for( int i = 0; i < 10; i++ ){
			_list.add( new ArrayList<E2dCharcter>() );
			// Reads stop at the stored count, so position keys left over from a larger earlier
			// count are ignored.
			final int n = null != p ? p.getInt( "SHIT_cnt" + i, 0 ) : 0;
			for( int j = 0; j < n; j++ ){
				put( i, p.getInt( "SHIT_x" + i + "_" + j, 0 ), p.getInt( "SHIT_y" + i + "_" + j, 0 ) );
			}
		}
	}

	private void put( int hero, int x, int y ){
		final E2dCharcter c = new E2dCharcter( _rh, true );
		c.path( "hokori.png" ).x( x ).y( y ).center( true ).zorder( 9000 );
		_list.get( hero ).add( c );
	}

	/**
	 * Drops one dust somewhere on the floor; false once the hero has MAX.
	 */
	public boolean add( int hero ){
		if( MAX <= shitCnt( hero ) ) return false;
		// x falls in 100..539 and y in 350..599.
		put( hero, 100 + (int)( Math.random() * 440 ), 350 + (int)( Math.random() * 250 ) );
		return true;
	}

	public int shitCnt( int hero ){
		return _list.get( hero ).size();
	}

	/**
	 * Picks up one dust within 50 pixels of the touch.
	 */
	public boolean pick( int tx, int ty ){
		// Returns right after the removal, so the loop never goes on over a list it has just
		// changed.
		for( ArrayList<E2dCharcter> l : _list ){
			for( E2dCharcter c : l ){
				if( Util.length( c.x(), c.y(), tx, ty ) < 50 ){
					l.remove( c );
					Util.remove( c );
					Sound.instance().play( R.raw.se_unchi, false );
					return true;
				}
			}
		}
		return false;
	}

	public void save( Context cx ){
		final SharedPreferences.Editor e = _PlayerData.preferences( cx ).edit();
		for( int i = 0; i < _list.size(); i++ ){
			final ArrayList<E2dCharcter> l = _list.get( i );
			e.putInt( "SHIT_cnt" + i, l.size() );
			for( int j = 0; j < l.size(); j++ ){
				e.putInt( "SHIT_x" + i + "_" + j, l.get(j).x() );
				e.putInt( "SHIT_y" + i + "_" + j, l.get(j).y() );
			}
		}
		// commit writes the values before returning.
		e.commit();
	}

	public void destroy(){
		for( ArrayList<E2dCharcter> l : _list ){
			for( E2dCharcter c : l ) Util.remove( c );
			l.clear();
		}
	}
}
