/*
 * Keeps the application's preferences in a Preferences backend. Remembered key stores are held as
 * a set of absolute path strings under one key, and the file chooser start directory as a single
 * string under another. Each method delegates to the backend and rewraps any failure in
 * BackendException.
 */
package nu.galsalin.swing.desktop.plugin.portunis.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import nu.galsalin.swing.desktop.common.BackendException;
import nu.galsalin.swing.desktop.plugin.portunis.ApplicationPreferences;
import nu.galsalin.swing.desktop.preferences.Preferences;

public class ApplicationPreferencesImpl implements ApplicationPreferences {

    private static final String REMEMBERED_KEYSTORES = "keystores";
    private static final String FILECHOOSER_START_DIRECTORY = "keystore.filechooser";
    /**
     * Backend supplied by the constructor; every method reads or writes through it.
     */
    private Preferences prefs;

    public ApplicationPreferencesImpl(Preferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Read-modify-write: the set is fetched, changed and written back whole. Removal takes effect
     * only when the file's absolute path matches a stored string exactly; an absent path leaves
     * the set as it was.
     */
    public void forgetKeyStore(File file) throws BackendException {
        try {
            Set<String> storeFileNames = prefs.getStrings(REMEMBERED_KEYSTORES);

            storeFileNames.remove(file.getAbsolutePath());

            prefs.setStrings(REMEMBERED_KEYSTORES, storeFileNames);
        } catch (Exception exc) {
            throw new BackendException(exc);
        }
    }

    /**
     * Turns each stored path into a File, in the order the returned set iterates.
     */
    public ArrayList<File> getRememberedKeyStores() throws BackendException {
        try {
            Iterator<String> filenameIterator = prefs.getStrings(
                    REMEMBERED_KEYSTORES).iterator();
            ArrayList<File> storeFiles = new ArrayList<File>();

            while (filenameIterator.hasNext()) {
                storeFiles.add(new File(filenameIterator.next()));
            }

            return storeFiles;
        } catch (Exception exc) {
            throw new BackendException(exc);
        }
    }

    /**
     * Because the absolute path is stored, a relative File and its absolute form map to one entry,
     * and a set keeps a path that is added twice only once.
     */
    public void rememberKeyStore(File file) throws BackendException {
        try {
            Set<String> storeFileNames = prefs.getStrings(REMEMBERED_KEYSTORES);

            storeFileNames.add(file.getAbsolutePath());

            prefs.setStrings(REMEMBERED_KEYSTORES, storeFileNames);
        } catch (Exception exc) {
            throw new BackendException(exc);
        }
    }

    public String getFileChooserStartDirectory() throws BackendException {
        try {
            return prefs.getString(FILECHOOSER_START_DIRECTORY);
        } catch (Exception exc) {
            throw new BackendException(exc);
        }
    }

    public void setFileChooserStartDirectory(String newStartDir)
            throws BackendException {
        try {
            prefs.setString(FILECHOOSER_START_DIRECTORY, newStartDir);
        } catch (BackendException exc) {
            throw new BackendException(exc);
        }
    }
}
