/*
 * Tracks up to MAX touch pointers from Android MotionEvents and converts their positions to game
 * coordinates through UtilPos. TOUCH files each event's pointer id into a slot table and refreshes
 * every slot's position. update is meant to run once per frame after the events and counts how
 * many frames each slot, and the overall touch, has been held. The touch, tx and ty getters then
 * read those counts and positions by slot or for the whole screen.
 */
package lib.system.core;

import android.view.MotionEvent;
import android.view.View;

import lib.system.entry.UtilPos;

public class MyINPUT {
	/**
	 * Number of pointer slots; a fourth simultaneous pointer finds no free slot and is not tracked
	 * per slot.
	 */
	public static final int MAX = 3;

	private boolean[]   _isSTouch = null;
	/**
	 * Pointer id held by each slot; -1 marks a free slot, which is how TOUCH finds room for a new
	 * pointer.
	 */
	private int[]       _eventID  = null;
	/**
	 * Frames each slot has been held, advanced by update from _isSTouch.
	 */
	private int[]       _STouch = null;
	private int[]       _sx  = null;
	private int[]       _sy  = null;
	
	private boolean isTouch = false;
	/**
	 * Frames the screen as a whole has been touched; it reads 0 until the first update after a
	 * down.
	 */
	private int 	_touch = 0;
	private int 	_tx  = 0;
	private int 	_ty  = 0;
	
	public MyINPUT() {
		_eventID = new int[MAX];
		_isSTouch = new boolean[MAX];
		_STouch = new int[MAX];
		_sx = new int[MAX];
		_sy = new int[MAX];

		init();
	}

	public void destroy() {
		_eventID = null;
		_isSTouch = null;
		_STouch = null;
		_sx = null;
		_sy = null;
	}

	public void init() {
		for (int I = 0; I < MAX; I++) {
			_eventID[I] = -1;

			_isSTouch[I] = false;
			_STouch[I] = 0;
			_sx[I] = 0;
			_sy[I] = 0;
		}

		isTouch = false;
		_touch = 0;
		_tx  = 0;
		_ty  = 0;
	}

	
	public int touch() {
		return _touch;
	}
	/**
	 * An index outside 0..MAX-1 returns 0, the same as an untouched slot.
	 */
	public int touch(int touchIndex) {
		if (0<=touchIndex && MAX > touchIndex) {
			return _STouch[touchIndex];
		}
		return 0;
	}
	
	/* Down,Move,Up時だけ座標を記録してtrueを返す */
	public boolean TOUCH(View view,MotionEvent event) {
		if (null == view) {
			return false;
		}
		if (null == event) {
			return false;
		}

		int TOUCH_TYPE = TOUCH_NONE;
		{
			int action = event.getAction();
			switch(action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				TOUCH_TYPE = TOUCH_DOWN;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_UP:
				TOUCH_TYPE = TOUCH_UP;
				break;
			case MotionEvent.ACTION_MOVE:
				TOUCH_TYPE = TOUCH_MOVE;
				break;
			default:
				break;
			}
		}
		if (TOUCH_TYPE == TOUCH_NONE) {
			return false;
		}
		
		// Any up, including a second finger's POINTER_UP, clears the whole-screen flag even if
		// other fingers stay down.
		isTouch = TOUCH_TYPE != TOUCH_UP;
		// getX()/getY() without an index read pointer 0, so tx()/ty() follow the first pointer.
		_tx = (int)UtilPos.getHW2GAME_X(event.getX());
		_ty = (int)UtilPos.getHW2GAME_Y(event.getY());
		
		//イベントＩＤを割り出す
		{
			int action = event.getAction();
			// For POINTER_DOWN/UP the action bits carry the index of the pointer that changed; for
			// MOVE this decodes to 0.
			int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			int EID = event.getPointerId(index);
			boolean registered = false;
			
			//既に追加済みＩＤの場合（未登録なら新規追加として扱う）
			if (TOUCH_TYPE == TOUCH_MOVE) {
				for (int I = 0; I < MAX; I++) {
					if (EID == _eventID[I]) {
						_isSTouch[I] = true;
						registered = true;
					}
				}
				if (!registered){
					TOUCH_TYPE = TOUCH_DOWN;
				}
			}
			
			//新規追加
			if (TOUCH_DOWN == TOUCH_TYPE) {
				// Takes the first free slot only; with all three slots in use the new id is
				// dropped.
				for (int I = 0; I < MAX; I++) {
					if (-1 == _eventID[I]) {
						_eventID[I] = EID;
						_isSTouch[I] = true;
						break;
					}
				}
			}

			if (TOUCH_UP == TOUCH_TYPE) {
				for (int I = 0; I < MAX; I++) {
					// CANCEL frees every slot, not just the one matching the id.
					if (EID == _eventID[I] || MotionEvent.ACTION_CANCEL == (action & MotionEvent.ACTION_MASK)) {
						_eventID[I] = -1;
						_isSTouch[I] = false;
					}
				}
			}

			// Every slotted pointer gets its position refreshed, since a single MOVE event reports
			// all pointers at once.
			int M = event.getPointerCount();
			for (int I = 0; I < M; I++)
			{
				EID = event.getPointerId(I);
				int X = (int)event.getX(I);
				int Y = (int)event.getY(I);
	
				for (int J = 0; J < MAX; J++)
				{
					if (EID == _eventID[J])
					{
						_sx[J] = (int)UtilPos.getHW2GAME_X(X);
						_sy[J] = (int)UtilPos.getHW2GAME_Y(Y);
					}
				}
			}

		}
		
		return true;
	}
	private static final int TOUCH_NONE = 0;
    private static final int TOUCH_DOWN = 1;
    private static final int TOUCH_UP   = 2;
    private static final int TOUCH_MOVE = 3;
    
    public int tx() {
    	return _tx;
    }
    public int tx(int touchIndex) {
		if (0 <= touchIndex && MAX > touchIndex) {
			return _sx[touchIndex];
		}
		return 0;
	}
    public int ty() {
    	return _ty;
    }
	public int ty(int touchIndex) {
		if (0 <= touchIndex && MAX > touchIndex) {
			return _sy[touchIndex];
		}
		return 0;
	}

	/**
	 * Example: a finger down before three update calls gives touch() == 3; after its up, the next
	 * update resets it to 0.
	 */
	public void update() {
		if (isTouch) {
			_touch++;
		} else {
			_touch = 0;
		}
		
		for (int I = 0; I < MAX; I++) {
			if (_isSTouch[I]) {
				_STouch[I]++;
			} else {
				_STouch[I] = 0;
			}
		}
	}
}
