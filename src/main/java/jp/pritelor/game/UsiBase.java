/*
 * Abstract base for a character that wanders a play area and switches between idle (0), walking
 * (1), eating (2) and sleeping (3). Each frame, update integrates motion toward a target point,
 * then runs the state machine, then passes position, body frame and emotion to a UsiGraphic.
 * Subclasses supply the eat and sleep events and the body frame lists for each pose. An emotion is
 * stored as a type plus a start time, and is cleared once the graphic reports its display has
 * ended.
 */
package jp.pritelor.game;

import jp.pritelor.script.ScriptDatachara;

public abstract class UsiBase {
	/**
	 * While walking, the body frame advances when _animCnt exceeds 12, so once every 13 updates.
	 */
	final protected int ANIMWAIT = 12;
	
	// 共通情報
	private int _emotionType = 0;
	private long _emotionTime = 0;
	protected float _x=0,_y=0; 
	private float _vx=0,_vy=0,_tx=0,_ty=0;
	
	// 実行ステート
	protected int _state = 0;
	protected int _selectFood = 0;
	protected int _eventStep = 0;
	private int _sleepcnt = 0;
	protected boolean _canWalk = false;
	protected int _walkCounter=0;

	// アニメーション
	protected String[] _bodylist = null;
	protected int _bodyState = 0;
	protected String[] _facelist = null;
	protected int _faceState = 0;
	protected String[] _effectlist = null;
	protected int _effectState = 0;
	private int _animCnt = 0;

	public UsiBase() {
		// Start x is in [200,500) and y in [400,500); the target is set to the start point, so the
		// character begins idle.
		_tx = _x = (float)(Math.random()*300) + 200;
		_ty = _y = (float)(Math.random()*100) + 400;
	}	
	protected void setTargetPos( double tx, double ty ){
		// A negative coordinate leaves that axis of the target unchanged.
		if ( 0 <= tx ) _tx = (float)tx;
		if ( 0 <= ty ) _ty = (float)ty;
	}
	protected boolean inner( float targx, float targy, double length ){
		float a = targx-_x; float b = targy-_y;
		double L = Math.sqrt(a*a+b*b);
		return L<length;
	}
	protected boolean arriveTarget( double length ){ return inner(_tx,_ty,length); }

	protected void setlist( String[] bodylist ){ _bodylist = bodylist; }
	
	private void updateMove(){
		if ( _canWalk ) {
			// Velocity gains 1% of the remaining offset each frame, and speed is capped at 2 px
			// per frame: offset (300,0) from rest gives vx=3, so l=3 and vx is scaled to 2.
			_vx += (_tx-_x)*0.01f; _vy += (_ty-_y)*0.01f;
			double l = Math.sqrt( _vx*_vx + _vy*_vy );
			// a and b are only used when l exceeds 2, so l is nonzero there.
			double a = _vx/l; double b = _vy/l;
			if ( 2 < l ) {_vx=(float)(2*a); _vy=(float)(2*b); }
			if ( 20 <= ++_walkCounter ) { _walkCounter = 0; }
		}
		// Position keeps integrating after walking stops, and velocity decays by 10% per frame, so
		// the character glides to rest.
		_x += _vx; _y += _vy; 
		_vx = (float)(_vx*0.9); _vy = (float)(_vy*0.9);
		
	}
	private void doAnimation( long realTime, long now ){
		if ( _state == 0 ) { // 静止状態

			if ( arriveTarget( 30 ) ) {
				_canWalk = false;
				setStay();
				// The random int is 0..9998, so "%100 < 2" picks a new target about 2% of idle
				// frames.
				if ( (int)(Math.random()*9999.0)%100 < 2 ){
					double xMin = 100.0f;
					double xCenter = 325.0f;
					double xMax = 550.0f;
					double yMin = 220.0f;
					double yStart = 350.0f;
					double yMax = 550.0f;
					double x = Math.random() * (xMax - xMin) + xMin; 
					double y = Math.random() * (yMax - yMin ) + yMin;
					// 上側は中央が尖った範囲に収める
					if ( y < yStart ){
						double my;
						if ( x < xCenter ){
							// On the left, the lowest allowed y rises linearly from 350 at x=0 to
							// 220 at x=325: x=100 gives 350-130*100/325 = 310.
							my = yStart - (yStart - yMin)*x / xCenter;
						}else{
							// Mirror slope on the right: x=437.5 gives 350-212.5*130/325 = 265.
							my = yStart - (2*xCenter-x)*(yStart - yMin) / xCenter;
						}
						if ( y < my ){
							y = my;
						}
					}
					setTargetPos( x, y );
				}
				// About 0.2% of idle frames start sleeping, which overrides any target picked in
				// the same frame.
				if( (int)(Math.random()*9999.0)%1000 < 2 ){
					setState( 3, 0 );					// 睡眠イベント開始
				}
			}else{
				setState( 1, 0);					// 移動イベント開始
			}
		}
		// The state checks are sequential ifs, so a switch from idle to walk also runs the walk
		// branch in the same frame.
		if ( 1 == _state ) { // 歩く
			_canWalk = true;	
			// _bodylist must be non-null and non-empty here, or the modulo fails.
			if ( ANIMWAIT < ++_animCnt ) {_animCnt=0; _bodyState++; _bodyState %= _bodylist.length; }

			setWalk();
			if ( arriveTarget( 30 )  ) setState( 0, 0 );	
		}
		if ( 2 == _state ) { // 食べる
			EatEvent( realTime, now, _selectFood );
		}
		if ( 3 == _state ) { // 睡眠
			SleepEvent( now );
			// Every 101 sleep frames, the sleep emotion is restamped, restarting its 4-second
			// display.
			if ( 100 < ++_sleepcnt  ) { _sleepcnt=0;
				setEmotion( now, 3 );						
			}
		}
	}	
	
	protected abstract void EatEvent( long realTime, long now, int selectFood );
	protected abstract void SleepEvent( long now );
	protected abstract void setStay();
	protected abstract void setWalk();	
	protected abstract void setEat();
	protected abstract void setSleep();
	

	public int update( ScriptDatachara sdc , UsiGraphic grp, long realTime, long now, float size ){
		updateMove();
		doAnimation( realTime, now ); // ステート変更
		// The graphic wraps the frame index by the list length and returns the wrapped value.
		_bodyState = grp.updateAnimation( size, _bodylist, _bodyState, _x, _y, _vx );
		grp.setEmotion(_emotionType);
		if ( grp.updateEmotion( now, _emotionTime, (int)_x, (int)_y ) == false ) {
			_emotionType = 0;
			_emotionTime = 0;
		}
		
		return _state;
	}
	
	/**
	 * 指定座標がそばにいるなら
	 */
	public boolean near(int tx, int ty) {
		float ax = _x - tx;
		float ay = _y - ty;
		// True only when strictly within 100 px.
		return (float)Math.sqrt(ax * ax + ay * ay) < 100;
	}

	/**
	 * 行動を指定する
	 * @param state 行動
	 * @param selectFood 食事の指定
	 */
	public void setState(int state, int selectFood) {
		// Resetting the step lets a subclass event start from its first step.
		_eventStep = 0;
		_state = state;
		_selectFood = selectFood; // 食事の指定
	}
	public void setEmotion( long now, int type ){
		_emotionType = type;
		_emotionTime = now;
	}
		
}
