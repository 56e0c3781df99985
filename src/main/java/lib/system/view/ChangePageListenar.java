/*
 * Callback interface whose single method receives a page name as a String.
 */
package lib.system.view;

public interface ChangePageListenar {
    public void changeView(String page);
}
