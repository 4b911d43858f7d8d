/*
 * Lets the user pick a keystore file and load it through the plugin, which then opens a frame for
 * it. The file chooser's accessory supplies the keystore type and password, and preferences supply
 * and remember the starting directory. If loading throws, the error is reported and the same
 * dialog is shown again until a load succeeds or the user cancels.
 */
package nu.galsalin.swing.desktop.plugin.portunis.impl;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.swing.JFileChooser;

import nu.galsalin.swing.desktop.Workbench;
import nu.galsalin.swing.desktop.common.BackendException;
import nu.galsalin.swing.desktop.common.action.WorkbenchMessageAction;
import nu.galsalin.swing.desktop.plugin.portunis.ApplicationPreferences;
import nu.galsalin.swing.desktop.plugin.portunis.KeyStoreType;

import org.ops4j.gaderian.Messages;

public class LoadKeyStoreAction extends WorkbenchMessageAction {

    /** The keystore plugin we should talk with. */
    private KeyStorePlugIn plugin;

    /** The workbench we report errors to. */
    private Workbench workbench;

    /**
     * The action's menu text, tooltip and icon are looked up in messages by key, and it is bound
     * to Ctrl+O with O as mnemonic.
     */
    public LoadKeyStoreAction(Workbench workbench,
            KeyStorePlugIn plugin,
            Messages messages) {
        super(messages);
        this.plugin = plugin;
        this.workbench = workbench;
        setAcceleratorKey(KeyEvent.VK_O, KeyEvent.CTRL_MASK);
        setMnemonicKey(KeyEvent.VK_O);
        setNameFromMessages("keystore.menu.load");
        setToolTipFromMessages("keystore.menu.load.tooltip");
        setIconFromMessages("keystore.menu.load.icon");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // get the app preferences for the remembered begin point
        ApplicationPreferences prefs = plugin.getPreferences();
        JFileChooser chooser;
        // A BackendException from preferences means no start directory is known, so the chooser
        // falls back to its default directory.
        try {
            String startDirectory = prefs.getFileChooserStartDirectory();
            chooser = new JFileChooser(startDirectory);
        } catch (BackendException backendException) {
            /*
             * We account for the possibility of there being no known start dir.
             */
            chooser = new JFileChooser();
        }
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setMultiSelectionEnabled(false);

        // The accessory is tied to this chooser and is read only after the user approves, to get
        // the type and password for the load.
        KeyStoreFileChooserAccessory accessory = new KeyStoreFileChooserAccessory(messages, chooser);
        chooser.setAccessory(accessory);

        // and off we go to choose a file!
        boolean error = true;
        // while there's errors, keep looping... rather than recursion.
        while (error) {
            // Cleared at the start of each pass so that only a failed load sets it again;
            // cancelling or closing the dialog leaves it false and ends the loop.
            error = false;
            int retval = chooser.showOpenDialog(plugin.getWorkbench().getDialogOwner());

            // With an approved dialog but no selected file, nothing is loaded and the loop ends.
            if (retval == JFileChooser.APPROVE_OPTION) {
                File selectedFile = chooser.getSelectedFile();
                KeyStoreType type = accessory.getType();
                char[] password = accessory.getPassword();
                if (selectedFile != null) {
                    try {
                        // If the file cannot be read, the plugin reports that itself and returns
                        // without throwing, so the directory below is still remembered.
                        plugin.loadKeystore(selectedFile, type, password);
                        // remember the directory we located the file in next
                        // time
                        try {
                            // Stores the file's folder so the next open starts there; if that
                            // store fails, this run's directory is simply not kept.
                            prefs.setFileChooserStartDirectory(
                                    selectedFile.getParentFile().getAbsolutePath());
                        } catch (BackendException backendException) {
                            /*
                             * ignore BackendException when setting the
                             * FileChooserStartDirectory. If it isn't written
                             * we'll just get the one used for this run instead.
                             */
                        }
                    } catch (KeyStoreException exc) {
                        // Each load failure gets the same generic message plus the exception, and
                        // setting the flag reopens the same chooser.
                        String message = messages.getMessage("keystore.load.unknown");
                        workbench.getErrorReporter().reportError(message, exc);
                        error = true;
                    } catch (NoSuchAlgorithmException exc) {
                        String message = messages.getMessage("keystore.load.unknown");
                        workbench.getErrorReporter().reportError(message, exc);
                        error = true;
                    } catch (CertificateException exc) {
                        String message = messages.getMessage("keystore.load.unknown");
                        workbench.getErrorReporter().reportError(message, exc);
                        error = true;
                    } catch (FileNotFoundException exc) {
                        String message = messages.getMessage("keystore.load.unknown");
                        workbench.getErrorReporter().reportError(message, exc);
                        error = true;
                    } catch (IOException exc) {
                        String message = messages.getMessage("keystore.load.unknown");
                        workbench.getErrorReporter().reportError(message, exc);
                        error = true;
                    }
                }
            }
        }// else if cancel (we do nothing)
    }

}
