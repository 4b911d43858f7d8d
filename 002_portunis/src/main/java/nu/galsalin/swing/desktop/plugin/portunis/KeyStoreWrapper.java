/*
 * Pairs a ZoomKeyStore with its KeyStoreType and backing file.
 */
package nu.galsalin.swing.desktop.plugin.portunis;

import java.io.File;

public interface KeyStoreWrapper {

    public KeyStoreType getType();

    public File getFile();

    public ZoomKeyStore getKeyStore();
}
