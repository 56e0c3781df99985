/*
 * Shows two full-screen background sprites: a common sky layer and a scene layer chosen by
 * indexing a fixed file list with the stage number. Both files are loaded from "back/". destroy
 * removes both sprites and deletes the texture named in _file.
 */
package jp.brironor.parts;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.Texture.TextureManager;
import lib.system.entry.Util;

public class Background {
	
	private E2dCharcter _back01 = null;
	private E2dCharcter _back02 = null;
	private String _file = null;

	public Background(RenderHelper rh, int stage){
		String[] backList = {	
				"bg_1.png",
				"bg_2.png",
				"bg_3.png",
				"bg_4.png",
				"bg_70black.png", 
				"bg_shop.png", 
				"bg_top2@2x.png", 
				"bg_top3@2x.png", 
				"bg_top@2x.png", 
				"bg_zukan1.png", 
				"bg_zukan2.png", 
				"food_bg_foodf.png", 
				"list.txt", 
				"shuka_bg.png"};

		// A stage at or past the list length creates nothing and leaves every field null.
		if(stage < backList.length){
			//全体の背景
			_file = "back/bg_sora1.png";		
			TextureManager.instance().createTexture(_file);
			_back01 = new E2dCharcter(rh, true);
			_back01.path(_file).x(0).y(0).zorder(10000);
			
			
			//シーンごとの背景
			_file = ("back/"+backList[stage]);
			TextureManager.instance().createTexture(_file);
			_back02 = new E2dCharcter(rh, true);
			_back02.path(_file).x(0).y(0).zorder(9999);
		}
	}
	
	public void destroy(){
		Util.remove(_back02);
		Util.remove(_back01);
		TextureManager.instance().deleteTexture(_file);
	}
}
