package nu.galsalin.swing.desktop.plugin.portunis.impl;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenu;

import nu.galsalin.swing.desktop.PlugIn;
import nu.galsalin.swing.desktop.Workbench;
import nu.galsalin.swing.desktop.WorkbenchFrame;
import nu.galsalin.swing.desktop.WorkbenchFrameListener;
import nu.galsalin.swing.desktop.WorkbenchListener;
import nu.galsalin.swing.desktop.plugin.portunis.ApplicationPreferences;
import nu.galsalin.swing.desktop.plugin.portunis.KeyStoreHandler;
import nu.galsalin.swing.desktop.plugin.portunis.KeyStoreType;
import nu.galsalin.swing.desktop.plugin.portunis.KeyStoreWrapper;
import nu.galsalin.swing.desktop.plugin.portunis.Utils;

import org.ops4j.gaderian.Messages;

/**
 * PlugIn to handle all keystore-related actions.
 */
public class KeyStorePlugIn implements PlugIn, WorkbenchFrameListener, WorkbenchListener {

    /**
     * Key under which this plugin's menu is registered in the workbench menu bar.
     */
    private static final String KEYSTORE_MENU_KEY = "nu.galsalin.swing.desktop.plugin.portunis.KeyStorePlugIn";

    /** The workbench to register menu items with. */
    private final Workbench workbench;

    /** Application preferences, for storing information from session to session. */
    private final ApplicationPreferences prefs;

    /** The keystore handling backend, that the plugin uses. */
    private final KeyStoreHandler keyStoreHandler;

    /** Messages. */
    private Messages messages;

    /**
     * A submenu that will automatically expand, for the Display KeyStore menus.
     */
    private JMenu loadedKeyStoreMenu;

    /**
     * Loaded keystore workbench frames.
     */
    private final HashMap<KeyStoreWrapper, WorkbenchFrame> keyStoreWorkbenchFrames = new HashMap<KeyStoreWrapper, WorkbenchFrame>();

    /**
     * Constructor.
     * 
     * @param workbench
     */
    public KeyStorePlugIn(Workbench workbench, ApplicationPreferences prefs, KeyStoreHandler keyStoreHandler) {
        // messages is not set here. setMessages must run before start, because the menu text comes
        // from it.
        this.workbench = workbench;
        this.prefs = prefs;
        this.keyStoreHandler = keyStoreHandler;
    }

    /**
     * Set up localized messages.
     */
    public void setMessages(Messages messages) {
        this.messages = messages;
    }

    /**
     * Only registers for workbench events. The menu is built in start, not here.
     */
    public void initialize() throws Exception {
        workbench.addWorkBenchListener(this);
    }

    /**
     * Loads a keystore.
     * 
     * @param keystoreFile
     *            The file to load from.
     * @param type
     *            The type of the keystore.
     * @param pass
     *            The password. May be empty, in which case the keystore is
     *            loaded password-less.
     * 
     * @throws KeyStoreException
     * @throws FileNotFoundException
     * @throws IOException
     * @throws CertificateException
     * @throws NoSuchAlgorithmException
     */
    synchronized void loadKeystore(File keystoreFile, KeyStoreType type,
            char[] pass) throws KeyStoreException, NoSuchAlgorithmException,
            CertificateException, FileNotFoundException, IOException {
        // try to load the file
        if (!keystoreFile.canRead()) {
            // An unreadable file is reported without throwing, so callers treat the call as
            // completed.
            workbench.getErrorReporter().reportError(
                    messages.getMessage("keystore.load.unreadable"));
        } else {
            // load the keystore through the backend
            KeyStoreWrapper loadedStore = keyStoreHandler.loadKeyStore(keystoreFile, type, pass);

            // keep track of the loaded keystore
            loadedKeyStoreMenu.removeAll();
            // loadedKeyStoreMenu is created in startOnEventQueue, so start must have run first.
            // The submenu is rebuilt from the full list on every load, which keeps a reloaded file
            // from appearing twice.
            KeyStoreWrapper[] stores = keyStoreHandler.getLoadedKeyStores();
            if (stores != null && stores.length > 0) {
                loadedKeyStoreMenu.setEnabled(true);
                for (int i = 0; i < stores.length; i++) {
                    loadedKeyStoreMenu.add(new DisplayKeyStoreAction(this, messages, stores[i]));
                }
                // we just loaded a new key store, display it
                displayKeyStore(loadedStore);
            } else {
                loadedKeyStoreMenu.setEnabled(false);
            }
        }
    }

    /**
     * Displays a KeyStore in the Desktop. If a WorkbenchFrame is already open
     * for this KeyStore, brings that frame to front. If not, creates a new
     * frame representing the keystore, hooks up all relevant listeners and
     * displays it in the desktop.
     * 
     * @param wrapper
     *            The keystore wrapper to display. Should be one of the
     *            keystores returned as loaded keystores by the
     *            KeyStoreHandler.
     */
    synchronized void displayKeyStore(KeyStoreWrapper wrapper) {
        // The map is keyed by wrapper identity, since KeyStoreWrapperImpl keeps Object's equals.
        // Because the handler returns the same wrapper on reload, reloading a file brings its
        // frame forward instead of opening a second one.
        WorkbenchFrame frame = keyStoreWorkbenchFrames.get(wrapper);
        if (frame == null) {
            // we don't already have a frame for keyStore: build a new one!
            KeyStoreFrame keyStoreFrame = new KeyStoreFrame(this, keyStoreHandler, prefs, wrapper, messages, workbench);
            try {
                // If creation fails, the error is reported and nothing enters the map, so the next
                // call tries again.
                frame = keyStoreFrame.getWorkbenchFrame();
                // Registering the plugin as frame listener lets frameClosed drop the map entry, so
                // a later display opens a fresh frame.
                frame.addFrameListener(this);
                keyStoreWorkbenchFrames.put(wrapper, frame);
            } catch (Exception e) {
                workbench.getErrorReporter().reportError(e);
            }
        } else {
            // we already have a frame for this keyStore - just bring the
            // existing frame to front
            frame.moveToFront();
        }
    }

    // WorkbenchFrameListener implementation

    public synchronized void frameClosed(WorkbenchFrame frame) {
        // check if we are interested in this frame at all - if we are,
        // remove it from the map of known keystores.
        if (keyStoreWorkbenchFrames.containsValue(frame)) {
            // first, get the key so we can update the map
            Set<Map.Entry<KeyStoreWrapper, WorkbenchFrame>> set = keyStoreWorkbenchFrames.entrySet();
            // The map is keyed by wrapper, so finding the key for a frame means walking the
            // entries. The walk compares by identity and stops at the first match.
            KeyStoreWrapper key = null;
            Iterator<Map.Entry<KeyStoreWrapper, WorkbenchFrame>> mapEntryIterator = set.iterator();
            while (mapEntryIterator.hasNext() && key == null) {
                Map.Entry<KeyStoreWrapper, WorkbenchFrame> element = mapEntryIterator.next();
                if (frame == element.getValue()) {
                    key = element.getKey();
                }
            }
            if (key != null) {
                keyStoreWorkbenchFrames.remove(key);
            }
        }
    }

    public void frameWillDispose(WorkbenchFrame frame) {
        // no action
    }

    // PlugIn methods

    public void close() {
        // no action
    }

    public void start() {
        // start may be called from any thread, but building menus touches Swing. The work is
        // queued to the event dispatch thread unless already on it.
        if (!EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    startOnEventQueue();
                }
            });
        } else {
            startOnEventQueue();
        }

    }

    /**
     * The loaded-keystores submenu starts disabled and is enabled once loadKeystore finds at least
     * one loaded store.
     */
    private void startOnEventQueue() {
        // build keystore menu
        JMenu keyStoreMenu = new JMenu(messages.getMessage("keystore.menu"));
        keyStoreMenu.add(new LoadKeyStoreAction(workbench, this, messages));
        loadedKeyStoreMenu = new JMenu(messages.getMessage("keystore.load.loaded"));
        loadedKeyStoreMenu.setEnabled(false);
        loadedKeyStoreMenu.setIcon(Utils.getIconFromMessages(messages, "keystore.load.loaded.icon"));
        keyStoreMenu.add(loadedKeyStoreMenu);

        workbench.getMenuBar().addMenu(KEYSTORE_MENU_KEY, keyStoreMenu);
    }

    // accessed by local action classes

    /**
     * Get preferences.
     */
    ApplicationPreferences getPreferences() {
        return prefs;
    }

    /**
     * Get workbench.
     */
    Workbench getWorkbench() {
        return workbench;
    }
}
