/*
 * Declares how key stores are created from a type name, loaded from a file with a type and
 * password into a KeyStoreWrapper, listed, and written back either to their own file or to another
 * file. The checked exceptions are those of java.security.KeyStore loading and storing, plus file
 * errors.
 */
package nu.galsalin.swing.desktop.plugin.portunis;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public interface KeyStoreHandler {

    public KeyStore createKeyStore(String type);

    public KeyStoreWrapper loadKeyStore(File storefile, KeyStoreType type,
            char[] password) throws KeyStoreException,
            NoSuchAlgorithmException, CertificateException,
            FileNotFoundException, IOException;

    public KeyStoreWrapper[] getLoadedKeyStores();

    public void saveKeyStore(KeyStoreWrapper store, char[] password)
            throws KeyStoreException, NoSuchAlgorithmException,
            CertificateException, IOException;

    public void saveKeyStoreAs(KeyStoreWrapper storeWrapper, File store,
            char[] password) throws KeyStoreException,
            NoSuchAlgorithmException, CertificateException, IOException;
}
