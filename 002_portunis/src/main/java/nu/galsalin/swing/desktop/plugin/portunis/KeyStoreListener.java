/*
 * Callback that receives the ZoomKeyStore whose contents changed.
 */
package nu.galsalin.swing.desktop.plugin.portunis;

public interface KeyStoreListener {

    public void keyStoreChanged(ZoomKeyStore keystore);
}
