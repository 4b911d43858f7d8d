package nu.galsalin.swing.desktop.plugin.portunis.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Iterator;

import nu.galsalin.swing.desktop.plugin.portunis.KeyStoreHandler;
import nu.galsalin.swing.desktop.plugin.portunis.KeyStoreType;
import nu.galsalin.swing.desktop.plugin.portunis.KeyStoreWrapper;
import nu.galsalin.swing.desktop.plugin.portunis.ZoomKeyStore;

/**
 * Default implementation of the KeyStoreHandler.
 */
public class KeyStoreHandlerImpl implements KeyStoreHandler {

    /**
     * All loaded keystores. Has to be maintained before any methods are used
     * operating on the keystores.
     */
    private ArrayList<KeyStoreWrapperImpl> keyStores = new ArrayList<KeyStoreWrapperImpl>();

    /** Default constructor. */
    public KeyStoreHandlerImpl() {
    }

    @Override
    public synchronized KeyStore createKeyStore(String type) {
        // not supported yet
        return null;
    }

    @Override
    public synchronized KeyStoreWrapper loadKeyStore(File filename,
            KeyStoreType type,
            char[] password) throws KeyStoreException,
            NoSuchAlgorithmException, CertificateException,
            FileNotFoundException, IOException {
        // get a keystore of the requested type from the Java security
        // providers. Throws a KeyStoreException if no provider supports it.
        KeyStore realKeyStore = KeyStore.getInstance(type.getType());

        // wrap the real keystore in a ZoomKeyStore
        ZoomKeyStoreImpl keyStore = new ZoomKeyStoreImpl(realKeyStore);

        // wrapper to return, if there's an existing wrapper it will overwrite
        // this
        KeyStoreWrapperImpl wrapper = null;

        /*
         * Load the keystore. Make sure to load with null if the password is
         * empty, since the default keystore arguments are apparently *not* ok -
         * even though they match 100%, the provider bums during load and
         * declares the store as corrupt (!?). Whatever. Also, multiple loads
         * are not above criticism either: after load from an empty password,
         * even loads with password (and without) after that STILL breaks on all
         * default keystore providers (such as Sun Provider and
         * BouncyCastleProvider)
         */
        try (FileInputStream inputStream = new FileInputStream(filename)) {
            // password must not be null; a null array fails on length. An empty array is passed on
            // as null, which makes KeyStore.load read the entries without the integrity check.
            if (password.length == 0) {
                keyStore.load(inputStream, null);
            } else {
                keyStore.load(inputStream, password);
            }
        }

        // check if we've already loaded this keystore. If we have, we will
        // reload the keystore but not wrap it again. If we're not already
        // loaded, go ahead and wrap the keystore.
        boolean alreadyLoaded = false;
        // This is reached only when the load succeeded. A failing reload therefore throws before
        // any existing wrapper or keyStores is changed.
        Iterator<KeyStoreWrapperImpl> storeIter = keyStores.iterator();
        // Stops at the first match. keyStores holds at most one wrapper per File, because a
        // wrapper is added only when none matched.
        while (storeIter.hasNext() && !alreadyLoaded) {
            KeyStoreWrapperImpl wrapperInStore = storeIter.next();
            // File.equals compares path names, not the file on disk. The same file reached through
            // a different path string gets its own wrapper.
            if (filename.equals(wrapperInStore.getFile())) {
                alreadyLoaded = true;
                // resetting the link to the new keystore
                wrapperInStore.setKeyStore(keyStore);
                // The existing wrapper object is returned, so callers keyed on the wrapper (such
                // as the plugin's frame map) treat a reload as the same keystore.
                wrapper = wrapperInStore;
            }
        }

        // if it wasn't already loaded, now is the time to update keyStores
        if (!alreadyLoaded) {
            // type is recorded only here. Reloading the same file with another type keeps the
            // first recorded type while holding the newly loaded store.
            wrapper = new KeyStoreWrapperImpl();
            wrapper.setFile(filename);
            wrapper.setKeyStore(keyStore);
            wrapper.setType(type);
            keyStores.add(wrapper);
        }

        return wrapper;
    }

    @Override
    public synchronized KeyStoreWrapper[] getLoadedKeyStores() {
        // Returns a new array, so callers cannot change keyStores through it. With nothing loaded
        // it is empty, never null.
        return keyStores.toArray(new KeyStoreWrapper[keyStores.size()]);
    }

    @Override
    public void saveKeyStore(KeyStoreWrapper wrapper, char[] password) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        // Opening the stream truncates the file before store writes. try-with-resources closes the
        // stream whether store succeeds or throws.
        try (FileOutputStream outputStream = new FileOutputStream(wrapper.getFile())) {
            wrapper.getKeyStore().store(outputStream, password);
        }
    }

    @Override
    public void saveKeyStoreAs(KeyStoreWrapper wrapper, File newFileName, char[] password) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        // Writes to newFileName but leaves the wrapper's file unchanged, so a later saveKeyStore
        // still targets the original path.
        try (FileOutputStream outputStream = new FileOutputStream(newFileName)) {
            wrapper.getKeyStore().store(outputStream, password);
        }
    }

    /**
     * A wrapper for a keystore. Contains both the keystore object, the filename
     * it was loaded from and the type of the keystore. Note that a keystore may
     * have been instantiated and not loaded from (i e no filename is present).
     */
    public static class KeyStoreWrapperImpl implements KeyStoreWrapper {
        /** The type of the wrapped keystore. */
        private KeyStoreType type;

        /**
         * The filename. May be null, in which case this the keystore has been
         * created but not (yet) loaded. If it is not null, it will indicate
         * which file the keystore was loaded from.
         */
        private File file;

        /** The keystore. Should never be null. */
        private ZoomKeyStore keyStore;

        /**
         * Gets the type of the wrapped keystore.
         * 
         * @return The type.
         */
        @Override
        public KeyStoreType getType() {
            return type;
        }

        /**
         * Gets the filename. May be null, in which case the keystore has been
         * created but not (yet) loaded. If this is not null, it will indicate
         * which file the keystore was loaded from.
         * 
         * @return The file, or null.
         */
        @Override
        public File getFile() {
            return file;
        }

        /**
         * Gets the wrapped keystore. Should never be null.
         * 
         * @return The keystore.
         */
        @Override
        public ZoomKeyStore getKeyStore() {
            return keyStore;
        }

        /**
         * Sets the filename. May be null
         * 
         * @param file
         *            The File.
         */
        void setFile(File file) {
            this.file = file;
        }

        /**
         * Sets the wrapped keystore. Should never be null.
         * 
         * @param store
         *            The keystore.
         */
        void setKeyStore(ZoomKeyStore store) {
            this.keyStore = store;
        }

        /**
         * Called only when a wrapper is first created; reloads keep the original type.
         */
        void setType(KeyStoreType type) {
            this.type = type;
        }

    }
}
