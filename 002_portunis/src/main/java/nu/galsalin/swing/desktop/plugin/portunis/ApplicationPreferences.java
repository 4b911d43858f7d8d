/*
 * Declares the persisted user settings: a list of remembered key store files that can be added to
 * and removed from, and the file chooser's start directory, with any failure raised as
 * BackendException.
 */
package nu.galsalin.swing.desktop.plugin.portunis;

import java.io.File;
import java.util.ArrayList;

import nu.galsalin.swing.desktop.common.BackendException;

public interface ApplicationPreferences {

    public ArrayList<File> getRememberedKeyStores() throws BackendException;

    public void rememberKeyStore(File keystore) throws BackendException;

    public void forgetKeyStore(File keystore) throws BackendException;

    public String getFileChooserStartDirectory() throws BackendException;

    public void setFileChooserStartDirectory(String newStartDir) throws BackendException;
}
