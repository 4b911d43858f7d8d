/*
 * Menu action that asks for a new keystore password and writes the wrapped keystore under it. In
 * save-as mode it first shows a file chooser. The chooser starts in the folder kept in the
 * application preferences. A cancelled chooser or a cancelled password dialog ends the action with
 * nothing written. The keystore handler does the writing: plain save goes to the keystore's own
 * file and save-as goes to the chosen file. Any checked failure from the handler goes to the
 * workbench's error reporter rather than to the caller.
 */
package nu.galsalin.swing.desktop.plugin.portunis.impl;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.swing.JFileChooser;

import nu.galsalin.swing.desktop.Workbench;
import nu.galsalin.swing.desktop.common.BackendException;
import nu.galsalin.swing.desktop.common.action.WorkbenchMessageAction;
import nu.galsalin.swing.desktop.plugin.portunis.ApplicationPreferences;
import nu.galsalin.swing.desktop.plugin.portunis.KeyStoreHandler;
import nu.galsalin.swing.desktop.plugin.portunis.KeyStoreWrapper;

import org.ops4j.gaderian.Messages;

/**
 * Menu action that saves a keystore under a new password, to its own file or, with saveAs, to a
 * file that the user chooses.
 */
public class SaveKeyStoreAction extends WorkbenchMessageAction {

    private static final long serialVersionUID = -1L;

    private final KeyStoreHandler keyStoreHandler;

    private final Workbench workbench;

    private final ApplicationPreferences prefs;

    private final KeyStoreWrapper wrapper;

    /**
     * Fixed at construction. It picks both the labels, icon and keys set below and which handler
     * method actionPerformed calls.
     */
    private final boolean saveAs;

    public SaveKeyStoreAction(KeyStorePlugIn plugin,
                              KeyStoreHandler keyStoreHandler,
                              Workbench workbench,
                              ApplicationPreferences prefs,
                              Messages messages,
                              KeyStoreWrapper wrapper,
                              boolean saveAs) {
        super(messages);
        this.keyStoreHandler = keyStoreHandler;
        this.workbench = workbench;
        this.prefs = prefs;
        this.wrapper = wrapper;
        this.saveAs = saveAs;

        // Only plain save gets the Ctrl+S accelerator. Save-as has just the mnemonic A.
        if (saveAs) {
            setNameFromMessages("keystore.saveas");
            setToolTipFromMessages("keystore.saveas.tooltip");
            setIconFromMessages("keystore.saveas.icon");
            setMnemonicKey(KeyEvent.VK_A);
        } else {
            setNameFromMessages("keystore.save");
            setToolTipFromMessages("keystore.save.tooltip");
            setIconFromMessages("keystore.save.icon");
            setMnemonicKey(KeyEvent.VK_S);
            setAcceleratorKey(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK);
        }
    }

    public void actionPerformed(ActionEvent e) {
        File target = null;
        if (saveAs) {
            JFileChooser chooser = new JFileChooser();
            try {
                // With no start folder stored, the preferences throw BackendException, and the
                // chooser opens in its own default directory.
                chooser.setCurrentDirectory(new File(prefs.getFileChooserStartDirectory()));
            } catch (BackendException ex) {
                // keep the chooser's default directory
            }
            chooser.setDialogTitle(messages.getMessage("keystore.saveas"));
            // Approval with no selected file counts as a cancel, so target is never null when
            // saveAs reaches the handler.
            if (chooser.showSaveDialog(workbench.getDialogOwner()) != JFileChooser.APPROVE_OPTION
                    || chooser.getSelectedFile() == null) {
                return;
            }
            target = chooser.getSelectedFile();
        }

        // The chooser comes before the password, so a cancelled save-as asks for no password.
        // isCloseOK is read as soon as setVisible returns.
        CreatePasswordDialog passwordDialog = new CreatePasswordDialog(workbench, messages,
                "keystore.save.password.title", "keystore.save.password.message");
        passwordDialog.pack();
        passwordDialog.setVisible(true);
        if (!passwordDialog.isCloseOK()) {
            return;
        }

        // Only the handler calls can throw here. The error pane gets the save error text with the
        // cause attached, and the keystore is not reported as saved.
        try {
            if (saveAs) {
                keyStoreHandler.saveKeyStoreAs(wrapper, target, passwordDialog.getPassword());
            } else {
                keyStoreHandler.saveKeyStore(wrapper, passwordDialog.getPassword());
            }
        } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException
                | IOException exc) {
            workbench.getErrorReporter().reportError(
                    messages.getMessage("keystore.save.error"), exc);
        }
    }
}
