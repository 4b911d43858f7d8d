package nu.galsalin.swing.desktop.preferences;

import java.util.Set;

import nu.galsalin.swing.desktop.common.BackendException;

/**
 * Settings kept from one session to the next.
 */
public interface Preferences {

    /**
     * @throws BackendException when nothing is stored under the key, or the store fails
     */
    public String getString(String key) throws BackendException;

    public void setString(String key, String value) throws BackendException;

    /**
     * @return a new set that the caller may change, empty when nothing is stored under the key
     */
    public Set<String> getStrings(String key) throws BackendException;

    /**
     * The set replaces, rather than adds to, whatever was stored under the key. An empty set
     * leaves the key with no values.
     */
    public void setStrings(String key, Set<String> values) throws BackendException;
}
