/*
 * Tests the keystore handler on files made by keytool. JKS and PKCS12 files each load under their
 * own type. A wrong password fails with IOException. Loading a file again returns the wrapper
 * already held, so the handler's count of loaded keystores does not grow. Changes made through one
 * loaded keystore reach only that keystore's listeners, each time with the same store passed as
 * the source.
 */
package nu.galsalin.swing.desktop.plugin.portunis.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import nu.galsalin.swing.desktop.TestSupport;
import nu.galsalin.swing.desktop.plugin.portunis.KeyStoreType;
import nu.galsalin.swing.desktop.plugin.portunis.KeyStoreWrapper;
import nu.galsalin.swing.desktop.plugin.portunis.ZoomKeyStore;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeyStoreHandlerImplTest {

    @TempDir
    Path folder;

    private final KeyStoreHandlerImpl handler = new KeyStoreHandlerImpl();

    @Test
    void loadsJksAndPkcs12AndKeepsTheWrapperOnReload() throws Exception {
        File jks = TestSupport.keyStore(folder, "a.jks", "JKS", "secret1");
        File p12 = TestSupport.keyStore(folder, "b.p12", "PKCS12", "secret2");

        KeyStoreWrapper jksWrapper = handler.loadKeyStore(jks, KeyStoreType.JKS, "secret1".toCharArray());
        assertEquals("JKS", jksWrapper.getKeyStore().getType());
        assertTrue(jksWrapper.getKeyStore().isKeyEntry("key"));
        KeyStoreWrapper p12Wrapper = handler.loadKeyStore(p12, KeyStoreType.PKCS12, "secret2".toCharArray());
        assertEquals(KeyStoreType.PKCS12, p12Wrapper.getType());
        assertEquals(1, p12Wrapper.getKeyStore().size());

        // A wrong password fails the keystore's integrity check, which KeyStore.load reports as
        // IOException.
        assertThrows(IOException.class, () -> handler.loadKeyStore(jks, KeyStoreType.JKS, "wrong!".toCharArray()));
        // The same file again gives back the same wrapper, and with the empty password its one
        // entry still loads.
        KeyStoreWrapper reloaded = handler.loadKeyStore(jks, KeyStoreType.JKS, new char[0]);
        assertSame(jksWrapper, reloaded);
        assertEquals(1, reloaded.getKeyStore().size(), "an empty password loads without the check");
        // Two files and four load calls: the failed load and the reload add nothing, so two
        // keystores are held.
        assertEquals(2, handler.getLoadedKeyStores().length);
    }

    @Test
    void changesReachTheListeners() throws Exception {
        File jks = TestSupport.keyStore(folder, "c.jks", "JKS", "secret1");
        ZoomKeyStore store = handler.loadKeyStore(jks, KeyStoreType.JKS, "secret1".toCharArray()).getKeyStore();
        List<ZoomKeyStore> told = new ArrayList<ZoomKeyStore>();
        // A method reference is enough for KeyStoreListener. Each notification records the store
        // that sent it.
        store.addKeyStoreListener(told::add);

        store.setCertificateEntry("copy", store.getCertificate("key"));
        assertEquals(1, told.size());
        assertSame(store, told.get(0));
        // Deleting is a change too, so the second notice arrives.
        store.deleteEntry("copy");
        assertEquals(2, told.size());

        // load(null, null) makes an empty in-memory keystore. Its new wrapper has no listeners, so
        // the earlier count of two must stay.
        KeyStore real = KeyStore.getInstance("JKS");
        real.load(null, null);
        new ZoomKeyStoreImpl(real).setCertificateEntry("other", store.getCertificate("key"));
        assertEquals(2, told.size(), "only the listeners of that store are told");
    }
}
