/*
 * Declares a key store whose operations have the same names, arguments and checked exceptions as
 * java.security.KeyStore: alias lookup, entry reads and writes, loading and storing through
 * streams, plus size, type and provider. It adds registration of KeyStoreListener objects, whose
 * single callback receives the store that changed.
 */
package nu.galsalin.swing.desktop.plugin.portunis;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;

public interface ZoomKeyStore {

    /**
     * Listeners are handed a ZoomKeyStore through keyStoreChanged; removeKeyStoreListener takes
     * the same object to unregister it.
     */
    public void addKeyStoreListener(KeyStoreListener listener);

    public void removeKeyStoreListener(KeyStoreListener listener);

    public Enumeration<String> aliases() throws KeyStoreException;

    public boolean containsAlias(String alias) throws KeyStoreException;

    public void deleteEntry(String alias) throws KeyStoreException;

    public Certificate getCertificate(String alias) throws KeyStoreException;

    public String getCertificateAlias(Certificate cert)
            throws KeyStoreException;

    public Certificate[] getCertificateChain(String alias)
            throws KeyStoreException;

    public Date getCreationDate(String alias) throws KeyStoreException;

    public Key getKey(String alias, char[] password) throws KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException;

    public Provider getProvider();

    public String getType();

    public boolean isCertificateEntry(String alias) throws KeyStoreException;

    public boolean isKeyEntry(String alias) throws KeyStoreException;

    /**
     * load and store work on streams with a password, as in KeyStore; KeyStoreHandler offers the
     * file-level load and save.
     */
    public void load(InputStream stream, char[] password)
            throws NoSuchAlgorithmException, CertificateException, IOException;

    public void setCertificateEntry(String alias, Certificate cert)
            throws KeyStoreException;

    /**
     * There are two forms, as in KeyStore: one takes key bytes already in protected form, and the
     * other takes a Key plus the password protecting it. Both take the entry's certificate chain.
     */
    public void setKeyEntry(String alias, byte[] key, Certificate[] chain)
            throws KeyStoreException;

    public void setKeyEntry(String alias, Key key, char[] password,
            Certificate[] chain) throws KeyStoreException;

    public int size() throws KeyStoreException;

    public void store(OutputStream stream, char[] password)
            throws KeyStoreException, NoSuchAlgorithmException,
            CertificateException, IOException;
}
