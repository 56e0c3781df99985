/*
 * Abstract base for a scene: subclasses supply boot, per-frame update and destroy steps, and the
 * base keeps the scroll offset, the latest touch, a fade flag and any requested next scene. A
 * subclass requests a switch by setting _changeScene; changeScene reads it and resetChangeScene
 * clears it.
 */
package lib.system.view;

import android.content.Context;

import lib.system.Texture.RenderHelper;
import lib.system.core.FunctionalView;

public abstract class Iscene
{
    /**
     * Null means no scene switch is pending.
     */
    protected Iscene _changeScene = null;
    protected int _touch = 0;
    protected int _tx = 0;
    protected int _ty = 0;
    private float _scrollx = 0;
    private float _scrolly = 0;
    private boolean _fade_flg = true;

    public Iscene(boolean fade_flg){ _fade_flg=fade_flg; }

    public boolean fade(){ return _fade_flg; }

    public final Iscene changeScene(){ return _changeScene; }

    public final void resetChangeScene(){ _changeScene=null; }

    public void scene_pause(Context context) {}
    public void scene_resume(Context context) {}

    public float scrollx(){ return _scrollx; }

    public void scrollx(float scrollx){ _scrollx=scrollx; }

    public float scrolly(){ return _scrolly; }

    public void scrolly(float scrolly){ _scrolly=scrolly; }

    public final void setTouch(int touch, int x, int y){
        _touch=touch;
        // Touch is stored in scene coordinates: x=300 with scrollx 100.5 gives 199.5, truncated to
        // 199.
        _tx=(int)(x - scrollx());
        _ty=(int)(y - scrolly());
    }
    public abstract void scene_boot(FunctionalView view, RenderHelper render);

    public abstract void scene_update(FunctionalView view, RenderHelper render, long frames);

    public abstract void scene_destroy();

}
