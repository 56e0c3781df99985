/*
 * Boots the game through its splash to the room and checks the texture loading it leaves behind.
 */
package com.app.ojiland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import lib.system.Texture.TextureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootTest {
	@Test
	public void splashLoadsThePacksAndOpensTheRoom() {
		// Cleared first so the final check covers only what any thread threw during this boot.
		GameDriver.errors.clear();
		GameDriver d = new GameDriver();
		assertTrue(d.at("Scene01Game"));
		// No load or delete may still be pending once the room is shown.
		assertTrue(TextureManager.instance().chkTexSafe());
		// a cell of the last pack is known with its size
		assertEquals(100, TextureManager.instance().getTextureWidth(lib.system.Texture.EtexManageID.path2Manageid("chara40.png")));
		d.close();
		assertEquals("[]", GameDriver.errors.toString());
	}
}
