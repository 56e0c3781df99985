/*
 * Mutable holder of per-update flags and a requested page or scene.
 */
package lib.system.view;

public class IsceneUpdateResult {
    public boolean _update_ok = false;
    public boolean _requestRender = true;
    public boolean _requestRenderMes = true;
    public String _changePage = null;
    public Iscene _changeScene = null;

    /**
     * Resets every field to false or null, so both render requests end off, unlike on a new
     * instance.
     */
    public void init()
    {
        _update_ok = false;
        _requestRender = false;
        _requestRenderMes = false;
        _changePage = null;
        _changeScene = null;
    }
}
