/*
 * Checks that preferences outlive one instance: values written through one PreferencesImpl are
 * read back through a fresh one, and key-store paths remembered through ApplicationPreferencesImpl
 * are kept once per absolute path and can be forgotten by a relative path.
 */
package nu.galsalin.swing.desktop.preferences.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Set;

import nu.galsalin.swing.desktop.common.BackendException;
import nu.galsalin.swing.desktop.plugin.portunis.ApplicationPreferences;
import nu.galsalin.swing.desktop.plugin.portunis.impl.ApplicationPreferencesImpl;
import nu.galsalin.swing.desktop.preferences.Preferences;

import org.junit.jupiter.api.Test;

class PreferencesImplTest {

    private final Preferences prefs = new PreferencesImpl();

    @Test
    void stringsAndSetsRoundTrip() throws Exception {
        // The nanosecond suffix gives a key that no earlier run has written, so the missing-key
        // checks hold: getString throws, and getStrings gives an empty set.
        String key = "test." + System.nanoTime();
        assertThrows(BackendException.class, () -> prefs.getString(key));
        assertTrue(prefs.getStrings(key).isEmpty());

        prefs.setString(key, "/home/keys");
        assertEquals("/home/keys", new PreferencesImpl().getString(key));

        Set<String> values = prefs.getStrings(key);
        values.add("/a.jks");
        values.add("/b.p12");
        prefs.setStrings(key, values);
        // Writing the set again after a removal must replace the stored set rather than merge with
        // it, so only "/b.p12" comes back.
        values.remove("/a.jks");
        prefs.setStrings(key, values);
        assertEquals(Set.of("/b.p12"), new PreferencesImpl().getStrings(key));
    }

    @Test
    void keyStoresAreRememberedByAbsolutePath() throws Exception {
        ApplicationPreferences appPrefs = new ApplicationPreferencesImpl(prefs);
        File store = new File("remembered-" + System.nanoTime() + ".jks");
        appPrefs.rememberKeyStore(store);
        // The relative and absolute forms name the same file, so exactly one matching entry is
        // expected.
        appPrefs.rememberKeyStore(store.getAbsoluteFile());
        List<File> remembered = appPrefs.getRememberedKeyStores();
        assertEquals(1, remembered.stream().filter(store.getAbsoluteFile()::equals).count());

        appPrefs.forgetKeyStore(store);
        assertTrue(!appPrefs.getRememberedKeyStores().contains(store.getAbsoluteFile()));
    }
}
