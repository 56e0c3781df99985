/*
 * Callback interface with one no-argument method that returns nothing.
 */
package lib.system.view;

public interface Listenar_SceneCreate {
    public void ready();
}
