/*
 * Keeps settings in the java.util.prefs user node for the Workbench class's package. A single
 * string is a plain key of that node. A set of strings lives in a child node named by its key,
 * with one entry per value under the keys 0, 1, 2 and so on. Each setter flushes before it
 * returns, and backing-store failures come back as BackendException.
 */
package nu.galsalin.swing.desktop.preferences.impl;

import java.util.HashSet;
import java.util.Set;
import java.util.prefs.BackingStoreException;

import nu.galsalin.swing.desktop.Workbench;
import nu.galsalin.swing.desktop.common.BackendException;
import nu.galsalin.swing.desktop.preferences.Preferences;

/**
 * Preferences in the program's user node of <code>java.util.prefs</code>. A set of strings is
 * kept in a child node named by its key.
 */
public class PreferencesImpl implements Preferences {

    private final java.util.prefs.Preferences node = java.util.prefs.Preferences
            .userNodeForPackage(Workbench.class);

    public String getString(String key) throws BackendException {
        String value = node.get(key, null);
        // A missing key is an error rather than null, so callers must catch BackendException, as
        // on a first run.
        if (value == null) {
            throw new BackendException("No preference stored under " + key);
        }
        return value;
    }

    public void setString(String key, String value) throws BackendException {
        node.put(key, value);
        flush();
    }

    public Set<String> getStrings(String key) throws BackendException {
        Set<String> values = new HashSet<String>();
        try {
            // Checked first because node(key) would create the child. A key never set reads as an
            // empty set and leaves no node behind.
            if (node.nodeExists(key)) {
                java.util.prefs.Preferences valueNode = node.node(key);
                for (String valueKey : valueNode.keys()) {
                    values.add(valueNode.get(valueKey, null));
                }
            }
        } catch (BackingStoreException exc) {
            throw new BackendException(exc);
        }
        return values;
    }

    public void setStrings(String key, Set<String> values) throws BackendException {
        java.util.prefs.Preferences valueNode = node.node(key);
        try {
            // Clearing drops values from a longer earlier set: writing {a} after {a, b, c} leaves
            // only key 0.
            valueNode.clear();
        } catch (BackingStoreException exc) {
            throw new BackendException(exc);
        }
        int index = 0;
        for (String value : values) {
            // The numbering follows the set's iteration order. getStrings returns a new HashSet,
            // so order does not survive a round trip.
            valueNode.put(String.valueOf(index++), value);
        }
        flush();
    }

    private void flush() throws BackendException {
        try {
            node.flush();
        } catch (BackingStoreException exc) {
            throw new BackendException(exc);
        }
    }
}
