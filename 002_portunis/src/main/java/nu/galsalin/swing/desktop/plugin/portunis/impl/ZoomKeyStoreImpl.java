/*
 * Wraps a java.security.KeyStore behind the ZoomKeyStore interface and passes each call on
 * unchanged. After deleteEntry, load, setCertificateEntry and both forms of setKeyEntry, it tells
 * every registered listener, passing this wrapper as the source. Reads and store tell no one.
 * Listeners are told only after the keystore call returns, so a call that throws leaves them
 * untold. Each wrapper keeps its own listener list, so a second wrapper over another keystore
 * never reaches the first one's listeners.
 */
package nu.galsalin.swing.desktop.plugin.portunis.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nu.galsalin.swing.desktop.plugin.portunis.KeyStoreListener;
import nu.galsalin.swing.desktop.plugin.portunis.ZoomKeyStore;

/**
 * A ZoomKeyStore that hands every call on to a java.security.KeyStore and tells its listeners
 * after each change.
 */
public class ZoomKeyStoreImpl implements ZoomKeyStore {

    private final KeyStore keyStore;

    /**
     * Copy-on-write, so a listener may add or remove listeners while being told: the loop walks
     * the list as it was when the loop began. Duplicates are kept, so a listener added twice is
     * told twice, and one remove takes away a single copy.
     */
    private final List<KeyStoreListener> listeners = new CopyOnWriteArrayList<KeyStoreListener>();

    public ZoomKeyStoreImpl(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    public void addKeyStoreListener(KeyStoreListener listener) {
        listeners.add(listener);
    }

    public void removeKeyStoreListener(KeyStoreListener listener) {
        listeners.remove(listener);
    }

    /**
     * Runs on the caller's thread in order of registration. An exception from one listener stops
     * the rest and reaches the caller, even though the keystore has already changed.
     */
    private void fireKeyStoreChanged() {
        for (KeyStoreListener listener : listeners) {
            listener.keyStoreChanged(this);
        }
    }

    public Enumeration<String> aliases() throws KeyStoreException {
        return keyStore.aliases();
    }

    public boolean containsAlias(String alias) throws KeyStoreException {
        return keyStore.containsAlias(alias);
    }

    public void deleteEntry(String alias) throws KeyStoreException {
        keyStore.deleteEntry(alias);
        fireKeyStoreChanged();
    }

    public Certificate getCertificate(String alias) throws KeyStoreException {
        return keyStore.getCertificate(alias);
    }

    public String getCertificateAlias(Certificate cert) throws KeyStoreException {
        return keyStore.getCertificateAlias(cert);
    }

    public Certificate[] getCertificateChain(String alias) throws KeyStoreException {
        return keyStore.getCertificateChain(alias);
    }

    public Date getCreationDate(String alias) throws KeyStoreException {
        return keyStore.getCreationDate(alias);
    }

    public Key getKey(String alias, char[] password) throws KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        return keyStore.getKey(alias, password);
    }

    public Provider getProvider() {
        return keyStore.getProvider();
    }

    public String getType() {
        return keyStore.getType();
    }

    public boolean isCertificateEntry(String alias) throws KeyStoreException {
        return keyStore.isCertificateEntry(alias);
    }

    public boolean isKeyEntry(String alias) throws KeyStoreException {
        return keyStore.isKeyEntry(alias);
    }

    public void load(InputStream stream, char[] password)
            throws NoSuchAlgorithmException, CertificateException, IOException {
        // load replaces the whole content, so listeners are told just as after a single entry
        // change. A wrong password throws before they are told.
        keyStore.load(stream, password);
        fireKeyStoreChanged();
    }

    public void setCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        keyStore.setCertificateEntry(alias, cert);
        fireKeyStoreChanged();
    }

    public void setKeyEntry(String alias, byte[] key, Certificate[] chain)
            throws KeyStoreException {
        keyStore.setKeyEntry(alias, key, chain);
        fireKeyStoreChanged();
    }

    public void setKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
            throws KeyStoreException {
        keyStore.setKeyEntry(alias, key, password, chain);
        fireKeyStoreChanged();
    }

    public int size() throws KeyStoreException {
        return keyStore.size();
    }

    public void store(OutputStream stream, char[] password) throws KeyStoreException,
            NoSuchAlgorithmException, CertificateException, IOException {
        // Writing out changes no entry, so no listener is told.
        keyStore.store(stream, password);
    }
}
