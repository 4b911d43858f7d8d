/*
 * Drives the keystore plug-in end to end on a started workbench. Each test builds a new workbench,
 * preferences, handler and plug-in, and makes a fresh JKS file with keytool. Actions that open
 * modal dialogs are started with clickLater or invokeLater, so the test thread stays free.
 * awaitDialog, answer and the helpers below then fill in and close each dialog in the order the
 * action shows them. Results are read back from the desktop's internal frames, titled with each
 * file's absolute path, and from the files written.
 */
package nu.galsalin.swing.desktop.plugin.portunis.impl;

import static nu.galsalin.swing.desktop.TestSupport.answer;
import static nu.galsalin.swing.desktop.TestSupport.awaitDialog;
import static nu.galsalin.swing.desktop.TestSupport.clickLater;
import static nu.galsalin.swing.desktop.TestSupport.find;
import static nu.galsalin.swing.desktop.TestSupport.onQueue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import nu.galsalin.swing.desktop.TestSupport;
import nu.galsalin.swing.desktop.impl.WorkbenchImpl;
import nu.galsalin.swing.desktop.plugin.portunis.ApplicationPreferences;
import nu.galsalin.swing.desktop.plugin.portunis.KeyStoreType;
import nu.galsalin.swing.desktop.plugin.portunis.ZoomKeyStore;
import nu.galsalin.swing.desktop.preferences.impl.PreferencesImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.ops4j.gaderian.Messages;

/**
 * The keystore jobs on a started workbench with the keystore plug-in, driven through their menus
 * and dialogs.
 */
class KeyStoreJobsTest {

    @TempDir
    Path folder;

    private WorkbenchImpl workbench;

    private ApplicationPreferences prefs;

    private KeyStorePlugIn plugIn;

    private KeyStoreHandlerImpl handler;

    private File store;

    @BeforeEach
    void start() throws Exception {
        // Everything but the messages is new for each test, so loaded keystores and frames do not
        // carry over. Messages are set before initialize, and start comes last.
        workbench = new WorkbenchImpl(new PreferencesImpl());
        prefs = new ApplicationPreferencesImpl(new PreferencesImpl());
        handler = new KeyStoreHandlerImpl();
        plugIn = new KeyStorePlugIn(workbench, prefs, handler);
        plugIn.setMessages(TestSupport.service("Messages", Messages.class));
        plugIn.initialize();
        workbench.start();
        store = TestSupport.keyStore(folder, "store.jks", "JKS", "secret1");
    }

    @AfterEach
    void close() throws Exception {
        // Disposing the main window after each test also closes the keystore frames it holds.
        onQueue(() -> workbench.getDialogOwner().dispose());
    }

    @Test
    void loadAsksAgainAfterAWrongPasswordAndRemembersTheFolder() throws Exception {
        File p12 = TestSupport.keyStore(folder, "other.p12", "PKCS12", "secret2");
        // Load opens a modal chooser, so the click is queued and the test goes on to fill in the
        // chooser.
        clickLater(workbench.getMenuBar(), "Load...");

        // The wrong password brings an error pane, and after it is answered the chooser shows
        // again for a second try.
        approve(p12, "wrong!", "PKCS12 keystore (.p12)");
        answer("could not be loaded", JOptionPane.OK_OPTION);
        approve(p12, "secret2", "PKCS12 keystore (.p12)");

        onQueue(() -> {
            assertEquals(1, desktop().getAllFrames().length);
            assertEquals(p12.getAbsolutePath(), desktop().getAllFrames()[0].getTitle());
        });
        // A successful load keeps the chosen folder as the start folder, the same value
        // SaveKeyStoreAction reads for its chooser.
        assertEquals(folder.toFile().getAbsolutePath(), prefs.getFileChooserStartDirectory());
    }

    @Test
    void loadedKeyStoresBringTheirFramesBack() throws Exception {
        File p12 = TestSupport.keyStore(folder, "other.p12", "PKCS12", "secret2");
        onQueue(() -> {
            // Loading directly on the queue skips the chooser and password steps.
            plugIn.loadKeystore(store, KeyStoreType.JKS, "secret1".toCharArray());
            plugIn.loadKeystore(p12, KeyStoreType.PKCS12, "secret2".toCharArray());
            // Item 1 of the first menu is Loaded KeyStores. It becomes enabled and holds one item
            // for each file loaded.
            JMenu loaded = (JMenu) workbench.getMenuBar().getMenu(0).getItem(1);
            assertTrue(loaded.isEnabled());
            assertEquals(2, loaded.getItemCount());
            assertEquals(2, desktop().getAllFrames().length, "one frame a file");

            JInternalFrame storeFrame = frame(store);
            frame(p12).moveToFront();
            // Choosing the first entry brings the store's frame to position 0, the front, without
            // adding a frame.
            loaded.getItem(0).doClick(0);
            assertEquals(0, desktop().getPosition(storeFrame));
            assertEquals(2, desktop().getAllFrames().length);

            // Once closed, the frame stops following its keystore: the new certificate below
            // leaves its row at 0.
            storeFrame.doDefaultCloseAction();
            ZoomKeyStore keyStore = handler.getLoadedKeyStores()[0].getKeyStore();
            keyStore.setCertificateEntry("copy", keyStore.getCertificate("key"));
            assertEquals("0", row(storeFrame, "Certificates"), "a closed frame is not rebuilt");
            // Choosing the entry after a close opens a new frame, so the count is two again.
            loaded.getItem(0).doClick(0);
            assertEquals(2, desktop().getAllFrames().length, "a closed frame opens anew");

            // The same file loaded a third time adds no menu item and no frame.
            plugIn.loadKeystore(store, KeyStoreType.JKS, "secret1".toCharArray());
            assertEquals(2, ((JMenu) workbench.getMenuBar().getMenu(0).getItem(1)).getItemCount());
            assertEquals(2, desktop().getAllFrames().length, "a file loaded again keeps its frame");
        });
    }

    @Test
    void importedCertificateShowsInTheFrame() throws Exception {
        // A PEM certificate exported from a second keystore, to be imported into the first.
        File cert = TestSupport.certificate(TestSupport.keyStore(folder, "peer.jks", "JKS", "secret2"), "JKS", "secret2");
        onQueue(() -> plugIn.loadKeystore(store, KeyStoreType.JKS, "secret1".toCharArray()));
        assertEquals("0", row(frame(store), "Certificates"));

        clickLater(frame(store).getJMenuBar(), "Import certificate...");
        // A null type makes approve skip the load accessory and only select the file.
        approve(cert, null, null);
        ImportCertificateDialog dialog = awaitDialog(ImportCertificateDialog.class, d -> true);
        // The dialog first rejects an empty alias. It then asks before replacing the existing
        // alias key, and answering No leaves it open for a new alias.
        clickLater(dialog, "Import");
        answer("Give an alias.", JOptionPane.OK_OPTION);
        onQueue(() -> find(dialog, JTextField.class, f -> true).setText("key"));
        clickLater(dialog, "Import");
        answer("Replace it?", JOptionPane.NO_OPTION);
        onQueue(() -> find(dialog, JTextField.class, f -> true).setText("peer"));
        clickLater(dialog, "Import");

        // The import ends after the last queued click, so the row is polled up to 100 times, 50 ms
        // apart.
        for (int tries = 0; tries < 100 && !"1".equals(row(frame(store), "Certificates")); tries++) {
            Thread.sleep(50);
        }
        assertEquals("1", row(frame(store), "Certificates"));
        // The key entry is still there, so the No answer replaced nothing.
        assertEquals("1", row(frame(store), "Keys"));
    }

    @Test
    void saveAndSaveAsWriteUnderTheNewPassword() throws Exception {
        File copy = folder.resolve("copy.jks").toFile();
        onQueue(() -> plugIn.loadKeystore(store, KeyStoreType.JKS, "secret1".toCharArray()));

        // Save as shows the chooser first and then the password dialog, and the copy is written
        // under newpass1.
        clickLater(frame(store).getJMenuBar(), "Save as...");
        approve(copy, null, null);
        password("newpass1", "newpass1");
        clickLater(frame(store).getJMenuBar(), "Save...");
        // A password under six characters and two entries that differ are each refused with a
        // pane, and the dialog comes back until both entries match.
        password("short", "short");
        answer("at least 6 characters", JOptionPane.OK_OPTION);
        password("newpass2", "newpass3");
        answer("not the same", JOptionPane.OK_OPTION);
        password("newpass2", "newpass2");
        // This empty task runs after the queued OK click has been handled, so the save is finished
        // before the files are read.
        onQueue(() -> { });

        // Each file now opens under its new password, and the key entry survived both writes.
        assertTrue(TestSupport.load(copy, "newpass1").isKeyEntry("key"));
        assertTrue(TestSupport.load(store, "newpass2").isKeyEntry("key"));
    }

    @Test
    void keyShowsAfterItsPasswordOnce() throws Exception {
        onQueue(() -> plugIn.loadKeystore(store, KeyStoreType.JKS, "secret1".toCharArray()));
        DisplayKeys keys = find(frame(store), DisplayKeys.class, d -> true);

        // Clicking the key's button asks for its password. A wrong one brings an error pane, then
        // the password dialog again.
        clickLater(keys, "key");
        keyPassword("wrong!");
        answer("could not be recovered", JOptionPane.OK_OPTION);
        keyPassword("secret1");
        onQueue(() -> assertNotNull(find(keys, JLabel.class, l -> "PKCS#8".equals(l.getText()))));

        // The password was accepted once, so a second click must show the key without a password
        // dialog.
        clickLater(keys, "key");
        onQueue(() -> {
            for (Window window : Window.getWindows()) {
                assertFalse(window.isShowing() && window instanceof KeyPasswordDialog, "asked again");
            }
        });
    }

    private JDesktopPane desktop() {
        // The main frame's content pane is the desktop that holds the keystore frames.
        return (JDesktopPane) ((JFrame) workbench.getDialogOwner()).getContentPane();
    }

    private JInternalFrame frame(File file) {
        for (JInternalFrame frame : desktop().getAllFrames()) {
            // Matched on the file's absolute path, which is the frame's title. Null when no frame
            // shows the file.
            if (file.getAbsolutePath().equals(frame.getTitle())) {
                return frame;
            }
        }
        return null;
    }

    /**
     * The value of the keystore frame's row with the label.
     */
    private String row(JInternalFrame frame, String label) throws Exception {
        // A one-slot array lets the lambda on the queue hand the text back.
        String[] value = new String[1];
        onQueue(() -> {
            JLabel labelComponent = find(frame, JLabel.class, l -> label.equals(l.getText()));
            Container row = labelComponent.getParent();
            // The row's value is the label that comes right after the given label in the same
            // parent, by z-order index.
            value[0] = ((JLabel) row.getComponent(row.getComponentZOrder(labelComponent) + 1)).getText();
        });
        return value[0];
    }

    /**
     * Chooses the file in the chooser that shows, with the password and type of the load accessory.
     */
    private void approve(File file, String password, String type) throws Exception {
        JFileChooser chooser = awaitDialog(JFileChooser.class, c -> true);
        onQueue(() -> {
            if (type != null) {
                // The type button and password field belong to the chooser's load accessory.
                find(chooser, JRadioButton.class, b -> type.equals(b.getText())).doClick(0);
                find(chooser, JPasswordField.class, f -> true).setText(password);
            }
            chooser.setSelectedFile(file);
        });
        // Approval is queued so it runs on the event queue, while the test thread moves on to the
        // dialog that follows.
        EventQueue.invokeLater(chooser::approveSelection);
    }

    private void password(String password, String again) throws Exception {
        CreatePasswordDialog dialog = awaitDialog(CreatePasswordDialog.class, d -> true);
        onQueue(() -> {
            // The first password field found is the entry, and the other one is the repeat.
            JPasswordField first = find(dialog, JPasswordField.class, f -> true);
            first.setText(password);
            find(dialog, JPasswordField.class, f -> f != first).setText(again);
        });
        // Queued, because OK may bring a modal error pane that the test must then answer.
        clickLater(dialog, "OK");
    }

    private void keyPassword(String password) throws Exception {
        KeyPasswordDialog dialog = awaitDialog(KeyPasswordDialog.class, d -> true);
        onQueue(() -> find(dialog, JPasswordField.class, f -> true).setText(password));
        clickLater(dialog, "OK");
    }
}
