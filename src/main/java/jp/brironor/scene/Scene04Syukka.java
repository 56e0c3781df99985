/*
 * Runs the shipping screen, where the player hands over a raised creature for money and can
 * optionally tweet about it. Each frame, scene_update advances the doTweet state machine, passes
 * touches to the popup, the screen parts and the tab bar, and rebuilds the displayed slot through
 * updateState whenever _currentUsiIndex changes. The confirm dialog in openBuyDialog starts the
 * machine by setting tweetStep to 1. The popup's button result then picks step 5 (tweet) or step 6
 * (sell only). Step 6 pays the price that updateState computed into the shared UsiParam, records
 * the sale in history and resets the slot.
 */
package jp.brironor.scene;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.Toast;

import com.app.ojiland.Common;
import com.app.ojiland.Sound;
import com.app.ojiland._DEFINE;
import com.app.ojiland._PlayerData;
import com.app.ojiland.__Game;

import jp.talrolor.ojiland.R;
import jp.brironor.parts.Background;
import jp.brironor.parts.BarTab;
import jp.pritelor.game.UsiHero;
import jp.pritelor.game.UsiParam;
import jp.pritelor.script.ScriptDatababy;
import jp.pritelor.script.ScriptDatachara;
import jp.pritelor.script.ScriptDatarank;
import jp.pritelor.script.ScriptDatastatus_up;
import jp.pritelor.script.ScriptManager;
import jp.pritelor.shuka.Kirakira;
import jp.pritelor.shuka.ShukaPopup;

import lib.screen.ScreenParts;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.Texture.TextureManager;
import lib.system.core.FunctionalView;
import lib.system.core.MessageFont;
import lib.system.core.MessagePacket;
import lib.system.core.MessageRule;
import lib.system.entry.ScreenShot;
import lib.system.entry.Util;
import lib.system.view.Iscene;

//================================================================================
//出荷シーン
//================================================================================
public class Scene04Syukka extends _BaseScene {
	private Context _context = null;
	private Background _back = null;
	private ScreenParts _screen = null;
	private BarTab _tab = null;
	private ShukaPopup _popup = null;
	private Kirakira _kirakira = null;
	/**
	 * Starts at -1 and is clamped into range by updateState. It is also reset to -1 after a sale,
	 * so the next refresh picks an occupied slot again.
	 */
	private int _currentUsiIndex = -1;
	/**
	 * Sentinel that never equals a real index, so updateState rebuilds the display on the first
	 * frame and after each sale.
	 */
	private int _lastUsiIndex = -999;
	/**
	 * Set before the dialog is posted, so repeated taps on the ship button open only one dialog
	 * until a button clears it.
	 */
	private boolean _openDialog = false;
	/**
	 * Popup state seen on the previous frame; scene_update compares it to detect open and close
	 * transitions, and scene_resume uses it to restore the view.
	 */
	private boolean _lastPopup = false;
	
	public Scene04Syukka(int currentUsiIndex)
	{
		_currentUsiIndex = currentUsiIndex;
	}
	//--------------------------------------------------------------------------------
	//引き渡しダイアログの表示
	//--------------------------------------------------------------------------------
	public void openBuyDialog(final Context context, int usiIndex) {
		// The slot must hold a creature (_babyID > 0) with a chara entry for its growth ID;
		// otherwise the tap does nothing.
		if( !_openDialog){
			UsiHero[] u_s = Common.usi();
			final UsiParam up = u_s[usiIndex].usiparam();
			if( up != null && up._babyID > 0 ){
        			ScriptDatachara.DATA chara = ScriptManager._chara.search(up._growthID);
				if( chara != null ){
					// Growth 0 means the creature is still in its baby form, so shipping is
					// refused with a toast.
					if( up._growth == 0 ){
						// Dialogs and toasts are posted through __Game.callHandler rather than
						// shown directly from the update call.
						__Game.callHandler( new Runnable() {
							@Override
							public void run() {
	        					Toast.makeText( context, "パンツおじさんは引き渡しできません！", Toast.LENGTH_LONG).show();
							}
						});
					}else{
						_openDialog = true;
						final String mes = chara.name + "を引き渡します。よろしいですか？";
						__Game.callHandler( new Runnable() {
							@Override
							public void run() {
								final AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setTitle(null);
								builder.setCancelable(false);
								builder.setMessage(mes);
        					
								builder.setPositiveButton("引き渡す", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										_openDialog = false;
            	            		    		Toast.makeText( context, "引き渡しました！", Toast.LENGTH_LONG).show();
										Sound.instance().play( R.raw.se_sold , false);
										// Only starts the sequence; payment and reset happen later
										// in doTweet, after a screenshot and the popup.
										tweetStep = 1;
									}
								});
        					
								builder.setNegativeButton("やめる", new DialogInterface.OnClickListener() {       
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										_openDialog = false;
									}
								});
								builder.show();
							}
						});
					}
				}
			}
		}
	}
    	//--------------------------------------------------------------------------------
    	//ツイート処理
    	//--------------------------------------------------------------------------------
    	private int tweetStep = 0;
    	private boolean _wantTweet = false;
    	private String _currentUsiTex = "";
    	private UsiParam _tweetUsiParam = null;
    	/**
    	 * Advances the sale/tweet sequence and returns true while it owns input, so callers pass 0
    	 * instead of the touch. The checks are separate ifs in ascending order, so one frame can
    	 * run several steps, e.g. 1 then 2, and 5 falls straight into 6. Step 4 has no branch; it
    	 * waits until scene_update moves the state to 5 or 6 from the popup result.
    	 */
    	private boolean doTweet()
    	{
    		boolean tap = false;
    		if( tweetStep != 0 ){
    			//--------------------------------------------------------------------------------
    			//スクリーンショット撮影開始
    			//--------------------------------------------------------------------------------
    			if( 1 == tweetStep )
    			{
    				tap = true;
    				tweetStep = 2;
    				// The screenshot is taken before the popup opens, so the tweeted image shows
    				// the status screen.
    				ScreenShot.takeScreenShot();
    			}
    			//--------------------------------------------------------------------------------
    			//スクリーンショット撮影待ち
    			//--------------------------------------------------------------------------------
    			if( 2 == tweetStep )
    			{
    				tap = true;
    				if( ScreenShot.chkEndScreenShot() )
    					tweetStep = 3;
    			}
    			//--------------------------------------------------------------------------------
    			//ポップアップ表示開始
    			//--------------------------------------------------------------------------------
    			if( 3 == tweetStep )
    			{
    				tap = true;
    				UsiHero[] u_s = Common.usi();
				UsiParam up = u_s[_currentUsiIndex].usiparam();
    				if( up == null ){
    					// 99 ends the sequence in the same frame, because its check comes last.
    					tweetStep = 99;
    				}else{
    					_popup.open(ScriptManager._chara.search(up._growthID));
						Sound.instance().play( R.raw.se_fall , false);
						tweetStep = 4;
    				}
    			}
    			//--------------------------------------------------------------------------------
    			//ツイート
    			//--------------------------------------------------------------------------------
    			if( 5 == tweetStep ) {
    				tap = true;
    				tweetStep = 6;
    				UsiHero[] u_s = Common.usi();
				UsiParam up = u_s[_currentUsiIndex].usiparam();
    				if( up == null ){
    					tweetStep = 99;
    				}else{
    					// Copies the parameters before step 6 resets the slot, so step 10 can
    					// still read the growth ID for the tweet text.
    					_tweetUsiParam = new UsiParam(up);
    				}
    			}
    			if( 6 == tweetStep ) {
    				tap = true;
    				tweetStep = 7;
				UsiHero[] u_s = Common.usi();
				UsiParam up = u_s[_currentUsiIndex].usiparam();
				if( up != null ){
					// The sale is applied from the up._price value that updateState stored when
					// this slot was last shown.
					_PlayerData.instance()._friend[up._growthID]._syukka = true;
    					_add_price = up._price;
    					_PlayerData.instance()._gold += _add_price;
    					
    					UsiParam[] history = Common.rireki();
					int hcnt = history.length;
					// Shifts history down one place and drops the oldest entry. For length 3,
					// [a,b,c] becomes [new,a,b].
					for(int h=hcnt-2;h>=0;h--){
						history[h+1] = history[h];
					}
					history[0] = new UsiParam(up);
					
    					// Clearing the slot and setting both indices to their sentinels makes the
    					// next updateState look for another occupied slot.
    					up.reset();
    					_lastUsiIndex = -999;
    					_currentUsiIndex = -1;
				}
    			}
    			if( 7 == tweetStep ) {
    				tap = true;
				if( _wantTweet ) {
					_wantTweet = false;
					tweetStep = 8;
				}else
					tweetStep = 99;
    			}
    			//--------------------------------------------------------------------------------
    			//コインアニメ
    			//--------------------------------------------------------------------------------
    			if( 8 == tweetStep ) {
    				tap = true;
    				_clive = true;
    				_ccnt = 0;
    				// The y set here is replaced in the same frame by step 9's formula.
    				_coin.x(320).y(400).visible(true).alpha(0).center(true).scalex(0.8f).scaley(0.8f).zorder(50);
    				tweetStep = 9;
    			}
    			if( 9 == tweetStep ) {
    				tap = true;
    				// _ccnt rises to 50 while _clive is true, then falls back to 0, which moves on
    				// to step 10.
    				_ccnt += _clive?1:-1;
    				if( 50 < _ccnt ){
    					_ccnt = 50;
    					_clive = false;
    				}
    				if( _ccnt < 0 ){
    					_ccnt = 0;
    					tweetStep = 10;
    				}
    				// Alpha and y follow _ccnt; at _ccnt 25, alpha is 25*255/50 = 127 and y is
    				// 600-25*30/50 = 585.
    				_coin.alpha((int)(_ccnt*255/50.0f)).y((int)(600.0f-_ccnt*30/50.0f));
    			}
    			if( 10 == tweetStep ) {
    				tweetStep = 11;

    				_coin.visible(false);

    				ScriptDatachara.DATA chara = ScriptManager._chara.search(_tweetUsiParam._growthID);
    				String name = chara.name;
    				String food = "";
    				// The food name is the first '@'-separated part of chara.after, used only when
    				// there are at least two parts; otherwise it stays empty.
    				String after[] = chara.after.split("@");
    				if (2 <= after.length) food = after[0];

				String mes = "『" + name + "』を『" + food + "』として引き渡しました。\n" + _DEFINE.TWEET_APPEND;
				ScreenShot.doTweetWithScreenShot(_context, mes);
    			}
    			if( 11 == tweetStep ) {
    				tap = true;
    				if( ScreenShot.chkEndTweet() ) {
    					tweetStep = 99;
    				}
    			}
    			//--------------------------------------------------------------------------------
    			//終了
    			//--------------------------------------------------------------------------------
    			if( 99 == tweetStep )
    			{
    				tap = true;
    				ScreenShot.resetScreenShot();
    				tweetStep = 0;
    			}
    		}
    		return tap;
    	}
        	//--------------------------------------------------------------------------------
        	//★シーン初期化
        	//--------------------------------------------------------------------------------
    	@Override
		public void scene_boot(FunctionalView funcView, RenderHelper screen) {
			// Stops every other background track and loops the shipping track.
			Sound.instance().stop( R.raw.bgm_main );
			Sound.instance().stop( R.raw.bgm_farm );
			Sound.instance().stop( R.raw.bgm_shop );
			Sound.instance().play( R.raw.bgm_syukka , true);
			Sound.instance().stop( R.raw.bgm_zukan );
			_back = new Background(screen, 13);
			_tab = new BarTab(screen, 4);
		// The CSV supplies the buttons, images and named message slots ("A" to "J") that
		// updateState and contPage fill in.
		_screen = new ScreenParts(screen, "scene/shuka_bg.csv", 9000, 0, 0, new MessageFont(Color.WHITE, 35, Typeface.DEFAULT_BOLD, Paint.Align.CENTER));
			_popup = new ShukaPopup(screen);
			_kirakira = new Kirakira(screen);
			_coin = new E2dCharcter(screen, false);
			_coin.path("icon_coin.png");
			// Five star sprites; updateState shows the first n_rea of them.
			_rank = new E2dCharcter[5];
			for(int i=0;i<_rank.length;i++)
				_rank[i] = new E2dCharcter(screen, false);
		}
		@Override
		public void scene_destroy() {
			Util.remove(_screen);
			if( _back != null ){
				_back.destroy();
				_back = null;
			}
			if( _tab != null ){
				_tab.destroy();
				_tab = null;
			}
			if( _popup != null ){
				_popup.destroy();
				_popup = null;
			}
			if( _kirakira != null ){
				_kirakira.destroy();
				_kirakira = null;
			}
			Util.remove(_coin);
			Util.remove(_rank);
			// Releases the creature texture loaded by updateState; the empty string marks that
			// none is loaded.
			if( !_currentUsiTex.equals("") ){
				TextureManager.instance().deleteTexture(_currentUsiTex);
				_currentUsiTex = "";
			}
    			_tweetUsiParam = null;
			ScreenShot.resetScreenShot();
		}
		@Override
    		public void scene_pause(Context context) {
    			super.scene_pause(context);
    			// The context is dropped while paused, so dialogs and view changes that depend on
    			// it are skipped until resume.
    			_context = null;
			if( context instanceof __Game ){
				__Game activity = (__Game)context;
				// Saves player data (gold and shipping flags changed by doTweet) when the scene is
				// paused.
				_PlayerData.instance().save(activity);
			}
    		}
		@Override
    		public void scene_resume(Context context) {
    			super.scene_resume(context);
    			_context = context;
    			// Restores the activity's view layout to match whether the popup was open when the
    			// scene paused.
    			if( _lastPopup ){
    				if( _context instanceof __Game ){
    					__Game activity = (__Game)_context;
        					activity.viewVisible(1 , 0 , false , true);
    				}
    			}else{
    				if( _context instanceof __Game ){
    					__Game activity = (__Game)_context;
						activity.viewVisible(1 , 1 , true , true);
    			}
    		}
    		}
    		//--------------------------------------------------------------------------------
    		//★ゲーム処理更新
    		//--------------------------------------------------------------------------------
    		private E2dCharcter _coin = null;
    		private boolean _clive = false;
    		private int _ccnt = 0;
    		private int _add_price = 0;
	@Override
		public void scene_update(FunctionalView funcView, RenderHelper screen, long now) {
		long realTime = System.currentTimeMillis();
		boolean tap = doTweet();//ツイート処理
		// Result 1 from the popup means ship without tweeting (go to step 6), and result 2 means
		// tweet (go to step 5); both close the popup.
		int res = _popup.update( now, tap?0:_touch, _tx, _ty);
		if( 1 == res ) {
			_popup.close();
			_wantTweet = false;
			tweetStep = 6;
		}
		if( 2 == res ) {
			_popup.close();
			_wantTweet = true;
			tweetStep = 5;
		}
		// An open popup blocks touches to the screen parts and the tab bar.
		if( _popup.isOpen() ) tap = true;
		_kirakira.update( _popup.isOpen() );
		String res1 = _screen.update(now, tap?0:_touch, _tx, _ty);
		// contPage runs before updateState, so a next/back press is shown in the same frame.
		contPage(res1);
    		if( res1.equals("btn_shuka.png") ){
    			tap = true;
    			openBuyDialog(_context, _currentUsiIndex);
    		}
    		if( res1.equals("btn_rireki.png") ){
    			tap = true;
    			_changeScene = new Scene04SyukkaRireki(_currentUsiIndex);
    		}
    		updateState(realTime);
		Iscene res2 =  _tab.update(now, tap?0:_touch, _tx, _ty);
		if( res2 != null ) _changeScene = res2;
    			boolean popup = _popup.isOpen();
			// viewVisible is called only on a change of popup state, not every frame.
			if( _lastPopup != popup ) {
				_lastPopup = popup;
				if( _lastPopup ){
					if( _context instanceof __Game ){
						__Game activity = (__Game)_context;
						activity.viewVisible(1 , 0 , false , false);
					}
				}else{
					if( _context instanceof __Game ){
						__Game activity = (__Game)_context;
						activity.viewVisible(1 , 1 , true , false);
					}
				}
			}
    		}
    		private E2dCharcter[] _rank = null;
    		/**
    		 * Runs only when the index changed, so the shown values, including elapsed time, are a
    		 * snapshot taken when the slot was selected. It clamps the index, then walks forward
    		 * with wraparound, at most u_size steps, to the first slot with a nonzero _babyID. If
    		 * there is none, the walk ends back at the clamped index.
    		 */
    		private void updateState(long realTime) {
    			if( _lastUsiIndex != _currentUsiIndex ){
    				_lastUsiIndex = _currentUsiIndex;
    				int usiIndex = _currentUsiIndex;
    				
    				UsiHero[] u_s = Common.usi();
    				int u_size = u_s.length;
    				if( usiIndex < 0 ) usiIndex = 0;
    				if( u_size-1 < usiIndex ) usiIndex = u_size-1;
		for (int s=0;s<u_size;s++) {
    					UsiParam up = u_s[usiIndex].usiparam();
    					if( up._babyID != 0 ) break;
    					usiIndex++;
    					if( u_size-1 < usiIndex ) usiIndex = 0;
    				}
    				_currentUsiIndex = usiIndex;
    				UsiHero hero = Common.usi()[usiIndex];
				if( hero != null ){
					UsiParam up = hero.usiparam();
					if( up != null ){
						//-------------------------------------------
						//ランダムメッセージ
						//-------------------------------------------
				MessagePacket mes1 = _screen.getMessage("H");
				mes1.setFont(new MessageFont(Color.WHITE, 30, Typeface.DEFAULT_BOLD, Paint.Align.CENTER));
				mes1 = _screen.getMessage("I");
				mes1.setFont(new MessageFont(Color.BLACK, 30, Typeface.DEFAULT_BOLD, Paint.Align.LEFT));
				mes1.setRule(new MessageRule(60, 1.0f, 1.0f));
					        	String[] list = _DEFINE.LIST2;
					        // Chooses one entry of _DEFINE.LIST2 at random for the message slot
					        // "I".
					        int r1 = (int)(Math.random() * 99999999)%(list.length);
				mes1.setGameMes(list[r1], 0);
						//-------------------------------------------
						//経過時間
						//-------------------------------------------
				mes1 = _screen.getMessage("J");
				mes1.setFont(new MessageFont(Color.WHITE, 30, Typeface.DEFAULT_BOLD, Paint.Align.RIGHT));
				mes1 = _screen.getMessage("B");
				mes1.setFont(new MessageFont(Color.WHITE, 30, Typeface.DEFAULT_BOLD, Paint.Align.CENTER));
				mes1.setGameMes("経過時間", 0);
				long time = realTime - up._liveTime;
				// Elapsed time is counted in units of _DEFINE.MINTIME and shown as hours and
				// minutes; 125 units gives "02時間05分".
				time = time/_DEFINE.MINTIME;
				int H = (int)(time/60);
				int M = (int)(time%60);
				String HS = 10>H?"0"+H:""+H;
				String MS = 10>M?"0"+M:""+M;
				String STR = HS+"時間"+MS+"分";
				MessagePacket mes3 = _screen.getMessage("C");
				mes3.setFont(new MessageFont(Color.WHITE, 30, Typeface.DEFAULT_BOLD, Paint.Align.CENTER));
				mes3.setGameMes(STR, 0);
						//-------------------------------------------
						//育成中の場合
						//-------------------------------------------
						boolean ok = true;
    				String n_name = "";
						int n_price = 0;
					int n_rea = 0;
						// ok stays true only when the slot is occupied and the matching chara
						// entry (grown) or baby entry (growth 0) exists. Babies always get one
						// star.
						if( up._babyID<=0 ) ok = false;
						if( ok ){
							if( up._growth != 0 ){
            					ScriptDatachara.DATA chara = ScriptManager._chara.search(up._growthID);
            					if( chara == null ) ok = false;
            					else{
									n_name = chara.name;
									n_price = chara.money;
								n_rea = chara.rank;
            					}
        					}else{
            					ScriptDatababy.DATA baby = ScriptManager._baby.search(up._babyID);
            					if( baby == null ) ok = false;
            					else{
									n_name = baby.name;
									n_price = baby.money;
								n_rea = 1;
            					}
        					}
						}
						//-------------------------------------------
						//ランクと価格
						//-------------------------------------------
						if( ok ){
							ScriptDatababy.DATA baby = ScriptManager._baby.search(up._babyID);
							ScriptDatachara.DATA chara = ScriptManager._chara.search(up._growthID);
							ScriptDatastatus_up.DATA status_up = ScriptManager._status_up.search("良い");
							if (baby != null && chara != null && status_up != null) {
			                // Each stat has the baby and chara base values removed, is divided by
			                // the "良い" status step, and is reduced by chara.min/60.
			                int min = chara.min/60;
		                    int v1 = (int)((up._param1-baby.param1-chara.param1)/status_up.param1)-min;
			                int v2 = ((     up._param2-baby.param2-chara.param2)/status_up.param2)-min;
			                int v3 = ((     up._param3-baby.param3-chara.param3)/status_up.param3)-min;
                    				int index = -1;
                    				float rate = 0.0f;
        			        	int r_size = ScriptManager._rank.size();
        			        	    // Defaults to the last rank with rate 0. The rank rows are
        			        	    // checked in order, and the first row whose hunger, health (5
        			        	    // minus illness step) and three stat thresholds are all met
        			        	    // sets the rank and rate.
        			        	    index = r_size-1;
        			        	for(int r=0;r<r_size;r++){
            					ScriptDatarank.DATA ran = ScriptManager._rank.get(r);
									if( up._onaka    >=    ran.hungry &&
										5-up._byoukiStep >=    ran.ill &&
										v1           >=     ran.param1 &&
										v2           >=     ran.param2 &&
										v3           >=     ran.param3 ){
                    					index = r;
                    					rate = ran.rate;
										break;
	                        		}
							}
                					n_price = (int)(n_price*(rate));
                					// A rate of 0 or a small product is raised to a price of 1.
                					if( n_price<1 ) n_price = 1;
                					// Writes the rank and price into the shared UsiParam; step 6
                					// of doTweet later pays this price.
                					up._price = n_price;
                					up._rank = index;
							}
						}



						if( ok ){
							//-------------------------------------------
							//テクスチャ
							//-------------------------------------------
		        				if( !_currentUsiTex.equals("") ){
            					TextureManager.instance().deleteTexture(_currentUsiTex);
            					_currentUsiTex = "";
		        				}
		        				_currentUsiTex = "usi/"+hero.getFrontImg();
		        				TextureManager.instance().createTexture(_currentUsiTex);
							E2dCharcter ch = _screen.getChar("baby1.png");
							ch.path(_currentUsiTex);
							//-------------------------------------------
							//お獣さん名
							//-------------------------------------------
				mes1 = _screen.getMessage("A");
				mes1.setGameMes(n_name, 0);
							//-------------------------------------------
							//強さ
							//-------------------------------------------
				mes1 = _screen.getMessage("D");
				mes1.setFont(new MessageFont(Color.WHITE, 27, Typeface.DEFAULT_BOLD, Paint.Align.RIGHT));
			        	    if( 0.0f   < up._param1 ) mes1.setGameMes(String.format("%.1f",up._param1), 0);
				    else mes1.setGameMes("0", 0);
				mes1 = _screen.getMessage("E");
				mes1.setFont(new MessageFont(Color.WHITE, 27, Typeface.DEFAULT_BOLD, Paint.Align.RIGHT));
						    if( up._param2 > 0 ) mes1.setGameMes(""+up._param2, 0);
						    else mes1.setGameMes("0", 0);
				mes1 = _screen.getMessage("F");
				mes1.setFont(new MessageFont(Color.WHITE, 27, Typeface.DEFAULT_BOLD, Paint.Align.RIGHT));
						    if( up._param3 > 0 ) mes1.setGameMes(""+up._param3, 0);
						    else mes1.setGameMes("0", 0);
				mes1 = _screen.getMessage("G");
				mes1.setFont(new MessageFont(Color.YELLOW, 50, Typeface.DEFAULT_BOLD, Paint.Align.CENTER));
				mes1.setGameMes(up._price+"万円", 0);
							//-------------------------------------------
							//ランク
							//-------------------------------------------
					        	ch = _screen.getChar("level_a.png");
							// Rank 0 maps to S through 4 to D; any other value, including the last
							// default rank when there are more than five rows, shows E.
							switch( up._rank ){
							case 0:
								ch.path("level_s.png");
								break;
							case 1:
								ch.path("level_a.png");
								break;
							case 2:
								ch.path("level_b.png");
								break;
							case 3:
								ch.path("level_c.png");
								break;
							case 4:
								ch.path("level_d.png");
								break;
							default:
								ch.path("level_e.png");
								break;
							}
							//-------------------------------------------
							//星
							//-------------------------------------------
							int r = n_rea;
							for(int i=0;i<_rank.length;i++){
								// Centres r stars on x = 520; for r = 3 the x values are 495, 520
								// and 545.
								int x = (int)(520.0 -(r-1)*12.5 + i*25);
								_rank[i].x(x).y(319).path("icon_rea.png").zorder(3000).center(true);
								_rank[i].visible(i<r);
							}
						}else{
							//-------------------------------------------
							//テクスチャ
							//-------------------------------------------
							E2dCharcter ch = _screen.getChar("baby1.png");
							// With no valid creature, every field is blanked with "-" and the name
							// slot shows _DEFINE.NG_MES.
							ch.path("");
							//-------------------------------------------
							//お獣さん名
							//-------------------------------------------
				mes1 = _screen.getMessage("A");
				mes1.setGameMes(_DEFINE.NG_MES, 0);
							//-------------------------------------------
							//経過時間
							//-------------------------------------------
				mes3 = _screen.getMessage("C");
				mes3.setGameMes("-", 0);
							//-------------------------------------------
							//強さ
							//-------------------------------------------
				mes1 = _screen.getMessage("D");
				mes1.setGameMes("-", 0);
				mes1 = _screen.getMessage("E");
				mes1.setGameMes("-", 0);
				mes1 = _screen.getMessage("F");
				mes1.setGameMes("-", 0);
					            	mes1 = _screen.getMessage("G");
					            	mes1.setGameMes("-", 0);
							//-------------------------------------------
							//ランク
							//-------------------------------------------
					        	ch = _screen.getChar("level_a.png");
					        	ch.path("");
							for(E2dCharcter c : _rank)
								c.path("");
    					}
					}
				}
			}
		}
		/**
		 * Updates the gold display and the "position/count" label, and handles the next/back
		 * buttons. cnt counts slots with _babyID of at least 1.
		 */
		private void contPage(String res) {
			int gold = _PlayerData.instance()._gold;

			_screen.getMessage("J").setGameMes(gold+"万円", 0);

			int cnt = 0;
			UsiHero[] u_s = Common.usi();
			int u_size = u_s.length;
			for(UsiHero u : u_s){
				cnt += 1<=u.usiparam()._babyID?1:0;
			}
			if( res.equals("btn_next_highlighted.png") ){
				int usiIndex = _currentUsiIndex;
				// Steps forward with wraparound to the next slot with a nonzero _babyID; if none
				// is found, the index stays unchanged.
				for(int s=0;s<u_size;s++){
					usiIndex++;
					usiIndex %= u_size;
    					UsiParam up = u_s[usiIndex].usiparam();
					if( up._babyID != 0 ){
						_currentUsiIndex = usiIndex;
						break;
					}
				}
			}
			if( res.equals("btn_back_highlighted.png") ){
				int usiIndex = _currentUsiIndex;
				for(int s=0;s<u_size;s++){
					// Adding u_size before the modulo keeps the index non-negative; from 0 with 4
					// slots it wraps to 3.
					usiIndex = (usiIndex-1 +u_size)%u_size;
					UsiParam up = u_s[usiIndex].usiparam();
					if( up._babyID != 0 ){
						_currentUsiIndex = usiIndex;
						break;
					}
				}
			}
			int p = 0;
			// The position is the number of occupied slots up to and including the current one.
			// With slots [full, empty, full] and index 2 the label reads 2/2; at index -1 it reads
			// 0/cnt.
			for(int i=0;i<=_currentUsiIndex;i++){
				UsiParam up = u_s[i].usiparam();
				p += up._babyID != 0?1:0;
			}
			_screen.getMessage("H").setGameMes(p+"/"+cnt, 0);
		}
}
