package nu.galsalin.swing.desktop.plugin.portunis.impl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.security.KeyStoreException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import nu.galsalin.swing.desktop.Workbench;
import nu.galsalin.swing.desktop.WorkbenchFrame;
import nu.galsalin.swing.desktop.WorkbenchFrameListener;
import nu.galsalin.swing.desktop.plugin.portunis.ApplicationPreferences;
import nu.galsalin.swing.desktop.plugin.portunis.KeyStoreHandler;
import nu.galsalin.swing.desktop.plugin.portunis.KeyStoreListener;
import nu.galsalin.swing.desktop.plugin.portunis.KeyStoreWrapper;
import nu.galsalin.swing.desktop.plugin.portunis.Utils;
import nu.galsalin.swing.desktop.plugin.portunis.ZoomKeyStore;
import nu.galsalin.swing.layout.VerticalPanel;

import org.ops4j.gaderian.Messages;

/**
 * Shows one loaded keystore in one workbench frame. The frame object stays fixed while its content
 * inside frameMainPanel is rebuilt whenever the keystore reports a change.
 */
class KeyStoreFrame implements KeyStoreListener, WorkbenchFrameListener {

    /**
     * The component that forms the bulk of the frame and that gets rebuilt if
     * anything changes.
     */
    private JPanel frameMainPanel;

    /** The messages we use. */
    private Messages messages;
    /** The keystore wrapper we use. */
    private KeyStoreWrapper wrapper;
    /** The workbench we communicate with. */
    private Workbench workbench;
    /** KeyStoreHandler to deal with backend, to pass to sub-actions. */
    private KeyStoreHandler keyStoreHandler;
    /** Application preferences, to pass to sub-actions. */
    private ApplicationPreferences prefs;
    /** The plugin, to pass to sub-actions. */
    private KeyStorePlugIn plugin;

    /**
     * Constructor.
     * 
     * @param plugin
     * @param keyStoreHandler
     * @param prefs
     * @param wrapper
     * @param messages
     * @param workbench
     */
    KeyStoreFrame(KeyStorePlugIn plugin,
            KeyStoreHandler keyStoreHandler,
            ApplicationPreferences prefs,
            KeyStoreWrapper wrapper,
            Messages messages,
            Workbench workbench) {
        // Only stores references; nothing is read from the keystore until getWorkbenchFrame runs.
        this.plugin = plugin;
        this.wrapper = wrapper;
        this.messages = messages;
        this.workbench = workbench;
        this.keyStoreHandler = keyStoreHandler;
        this.prefs = prefs;

        // build dynamic panel
        frameMainPanel = new JPanel(new BorderLayout());
    }

    /**
     * Creates a WorkbenchFrame in the Workbench, representing this KeyStore.
     * 
     * @return The frame.
     * @throws KeyStoreException
     */
    WorkbenchFrame getWorkbenchFrame() throws KeyStoreException {
        // With no file, the localized "no name" text becomes the title. Because prefsKey is
        // derived from the title, all unnamed keystores share one saved frame size and position.
        String title = wrapper.getFile() == null
                ? messages.getMessage("keystore.noname")
                : wrapper.getFile().getAbsolutePath();

        /*
         * We use the hash code of the title (which is the filename) for saving
         * the size and dimensions.
         */
        String prefsKey = "keystore." + Integer.toHexString(title.hashCode());

        // Content goes into frameMainPanel rather than straight into the frame, so
        // reconstructFrameContent can swap it later without recreating the frame.
        JComponent comp = getFrameContent();
        frameMainPanel.add(comp, BorderLayout.CENTER);
        JMenuBar menuBar = getFrameMenubar();
        // prefsKey is the title's hash in hex, printed unsigned: a hash of -1 gives
        // "keystore.ffffffff". The same path always maps to the same stored bounds.
        WorkbenchFrame frame = workbench.createWorkbenchFrame(prefsKey, frameMainPanel, menuBar, true, true);

        // configure the rest of the frame
        frame.setTitle(title);
        frame.setFrameIcon(Utils.getIconFromMessages(
                messages, "keystore.load.loaded.icon"));
        // The change listener is registered only after this point, so no rebuild can start before
        // the panel holds its first content.
        frame.setVisible(true);

        // add ourselves a keystore changed listener
        wrapper.getKeyStore().addKeyStoreListener(this);
        frame.addFrameListener(this);

        return frame;
    }

    /**
     * Constructs the content that gets added to the frame.
     * 
     * @return The component to display as the frame content. It's a JScrollPane
     *         with the keystore info when there are no keys or certs, otherwise
     *         a tabbedPane showing the keystore info on the first tab and the
     *         certificates and keys on further tabs.
     * @throws KeyStoreException
     *             for issues accessing the keystore.
     */
    private JComponent getFrameContent() throws KeyStoreException {
        // dynamic part, main keystore-related information
        VerticalPanel keystorePanel = new VerticalPanel();

        // Filename.
        String filename = wrapper.getFile() != null
                ? wrapper.getFile().getAbsolutePath()
                : messages.getMessage("keystore.noname");
        keystorePanel.addRow(
                messages.getMessage("keystore.display.file"), filename);

        // KeyStore type
        ZoomKeyStore store = wrapper.getKeyStore();
        keystorePanel.addRow(
                messages.getMessage("keystore.display.type"), store.getType());

        // find out the number of certificates and keys
        Enumeration<String> aliases = wrapper.getKeyStore().aliases();
        // Each alias goes into exactly one list. The certificate check comes first, and an alias
        // that passes neither check is counted as unknown.
        ArrayList<String> certAliases = new ArrayList<String>();
        ArrayList<String> keyAliases = new ArrayList<String>();
        ArrayList<String> unknownAliases = new ArrayList<String>();
        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            if (store.isCertificateEntry(alias)) {
                certAliases.add(alias);
            } else if (store.isKeyEntry(alias)) {
                keyAliases.add(alias);
            } else {
                unknownAliases.add(alias);
            }
        }

        // number of keys
        keystorePanel.addRow(
                messages.getMessage("keystore.display.numkeys"),
                "" + keyAliases.size());
        // number of certs
        keystorePanel.addRow(
                messages.getMessage("keystore.display.numcerts"),
                "" + certAliases.size());
        // number of unknown entries
        if (unknownAliases.size() > 0) {
            // The unknown count row appears only when it is nonzero. The key and certificate rows
            // always appear, even at 0.
            keystorePanel.addRow(
                    messages.getMessage("keystore.display.numunknown"),
                    "" + unknownAliases.size());
        }

        // provider
        keystorePanel.addRow(
                messages.getMessage("keystore.display.provider"), store.getProvider().getName());

        // provider info - this will not fit on a line
        JTextArea providerInfoArea = new JTextArea();
        // Line wrap with a 40-column preferred width lets long provider info wrap instead of
        // stretching the panel.
        providerInfoArea.setLineWrap(true);
        providerInfoArea.setColumns(40);
        providerInfoArea.setText(store.getProvider().getInfo());
        providerInfoArea.setEditable(false);

        keystorePanel
                .addRow(
                        messages.getMessage("keystore.display.providerinfo"), providerInfoArea);

        // Check whether to create tabs or not.
        if (keyAliases.size() + certAliases.size() > 0) {
            // Tabs are used only when there is at least one key or certificate. Unknown entries
            // alone give the plain scroll pane, and they appear only as a count.
            JTabbedPane tabPane = new JTabbedPane(JTabbedPane.TOP);

            tabPane.addTab(
                    messages.getMessage("keystore.display.tab"),
                    Utils.getIconFromMessages(messages, "keystore.load.loaded.icon"),
                    createScrollPane(keystorePanel),
                    messages.getMessage("keystore.display.tab.tooltip"));

            if (certAliases.size() > 0) {
                tabPane.addTab(
                        messages.getMessage("keystore.display.certtab"),
                        Utils.getIconFromMessages(messages, "keystore.display.cert.icon"),
                        new DisplayCertificates(workbench, store, certAliases, messages),
                        messages.getMessage("keystore.display.certtab.tooltip"));
            }

            if (keyAliases.size() > 0) {
                tabPane.addTab(
                        messages.getMessage("keystore.display.keytab"),
                        Utils.getIconFromMessages(messages, "keystore.display.key.icon"),
                        createScrollPane(new DisplayKeys(workbench, store, keyAliases, messages)),
                        messages.getMessage("keystore.display.keytab.tooltip"));
            }

            return tabPane;
        }

        // With no keys or certificates, this is a plain JScrollPane without the 16-pixel unit
        // increment from createScrollPane.
        return new JScrollPane(keystorePanel);

    }

    /**
     * Create a scroll pane from a component, with a vertical unit increment
     * that makes scroll-wheel scrolling comfortable.
     * 
     * @param component
     *            The component to add to a scroll pane.
     * @return A scroll pane with added component.
     */
    private JScrollPane createScrollPane(Component component) {
        JScrollPane scrollPane = new JScrollPane(component);
        // A view that does not supply its own increment otherwise scrolls a single pixel per wheel
        // notch or arrow click.
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        return scrollPane;
    }

    /**
     * Compiles the menubar for a frame.
     * 
     * @return The menubar.
     */
    private JMenuBar getFrameMenubar() {
        JMenuBar menuBar = new JMenuBar();

        // keystore menu
        JMenu keyStoreMenu = new JMenu(messages.getMessage("keystore.menu"));
        // save keystore actions
        keyStoreMenu.add(new SaveKeyStoreAction(
                plugin, keyStoreHandler, workbench, prefs, messages, wrapper, false));
        // Same arguments as the entry above except the final flag, giving a second menu entry from
        // SaveKeyStoreAction.
        keyStoreMenu.add(new SaveKeyStoreAction(
                plugin, keyStoreHandler, workbench, prefs, messages, wrapper, true));
        // import cert
        keyStoreMenu.add(new ImportCertificateAction(
                prefs, workbench, messages, wrapper.getKeyStore()));

        menuBar.add(keyStoreMenu);

        return menuBar;
    }

    /**
     * Destroys the current content of the frame, rebuilds it and hooks it back
     * into the frame. May take a while, so always call this one on the event
     * queue.
     */
    private void reconstructFrameContent() {
        // rebuild from the bottom up. Dismount the old content...
        frameMainPanel.removeAll();
        // On KeyStoreException the error is reported and its message shown in place of the
        // content, so the panel is never left empty.
        try {
            // ...and assemble the new one
            JComponent content = getFrameContent();
            // add to the dynamic part of the frame.
            frameMainPanel.add(content, BorderLayout.CENTER);
        } catch (KeyStoreException e) {
            workbench.getErrorReporter().reportError(e);
            frameMainPanel.add(new JLabel(e.getLocalizedMessage()),
                    BorderLayout.CENTER);
        }
        // Needed because children were removed and added after the panel was already displayed;
        // without it the old layout would remain.
        frameMainPanel.revalidate(); // then force calculation of the new
        // bounds
    }

    // KeyStoreListener implementation

    @Override
    public void keyStoreChanged(ZoomKeyStore store) {
        // Change events may arrive on any thread, but the rebuild touches Swing components. It is
        // queued to the event dispatch thread, or run at once when already there. The store
        // argument is not used; the rebuild reads the keystore through wrapper again.
        if (!EventQueue.isDispatchThread()) {
            // we're not on the event queue, retransmit ourselves there with EDT
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    reconstructFrameContent();
                }
            });
        } else {
            reconstructFrameContent();
        }
    }

    // WorkbenchFrameListener implementation

    public void frameWillDispose(WorkbenchFrame frame) {
        // no action
    }

    /**
     * Removes this frame from the keystore's listeners so later changes do not rebuild its panel.
     * Both wrapper and keystore are null-checked first.
     */
    public void frameClosed(WorkbenchFrame frame) {
        // unregister KeyStoreListener from keystore
        if (wrapper != null) {
            if (wrapper.getKeyStore() != null) {
                wrapper.getKeyStore().removeKeyStoreListener(this);
            }
        }
    }
}
