/*
 * Menu action, bound to Ctrl+I, that imports a certificate file into the given key store. It opens
 * a file chooser in the preferred directory, parses the chosen file as one X.509 certificate, and
 * shows a modal ImportCertificateDialog with the certificate and an alias field. The certificate
 * is stored under the entered alias only if that dialog closes through OK. Read, parse and store
 * failures are all reported through the workbench error reporter with the same message.
 */
package nu.galsalin.swing.desktop.plugin.portunis.impl;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.swing.JFileChooser;

import nu.galsalin.swing.ExtensionFilter;
import nu.galsalin.swing.desktop.Workbench;
import nu.galsalin.swing.desktop.common.BackendException;
import nu.galsalin.swing.desktop.common.action.WorkbenchMessageAction;
import nu.galsalin.swing.desktop.plugin.portunis.ApplicationPreferences;
import nu.galsalin.swing.desktop.plugin.portunis.ZoomKeyStore;

import org.ops4j.gaderian.Messages;

public class ImportCertificateAction extends WorkbenchMessageAction {

    private static final long serialVersionUID = -1L;

    private final Workbench workbench;

    private final ZoomKeyStore store;

    private final ApplicationPreferences prefs;

    public ImportCertificateAction(ApplicationPreferences prefs,
                                   Workbench workbench,
                                   Messages messages,
                                   ZoomKeyStore store) {

        super(messages);

        this.workbench = workbench;
        this.store = store;
        this.prefs = prefs;

        setToolTipFromMessages("keystore.import.cert.tooltip");
        setIconFromMessages("keystore.import.cert.icon");
        setNameFromMessages("keystore.import.cert");
        setMnemonicKey(KeyEvent.VK_I);
        setAcceleratorKey(KeyEvent.VK_I,
                KeyEvent.CTRL_DOWN_MASK);
    }


    public void actionPerformed(ActionEvent e) {
        ExtensionFilter certFilter = new ExtensionFilter();
        // The chooser keeps its accept-all filter, so files with other extensions can still be
        // picked.
        certFilter.addExtension(".crt");
        certFilter.setDescription(messages.getMessage("keystore.import.cert.filetype"));
        JFileChooser chooser = new JFileChooser();
        try {
            String startDir = prefs.getFileChooserStartDirectory();
            chooser.setCurrentDirectory(new File(startDir));
        } catch (BackendException ex) {
            // keep the chooser's default directory
        }
        chooser.setFileFilter(certFilter);
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setToolTipText(messages.getMessage("keystore.import.cert.tooltip"));
        chooser.setDialogTitle(messages.getMessage("keystore.import.cert"));
        int option = chooser.showOpenDialog(workbench.getDialogOwner());
        // Cancel or closing the chooser gives another option, and nothing happens.
        if (option == JFileChooser.APPROVE_OPTION) {
            File certFile = chooser.getSelectedFile();
            if (certFile != null) {
                // try-with-resources closes the stream on every path, including when parsing
                // throws.
                try (InputStream certStream = new BufferedInputStream(new FileInputStream(certFile))) {
                    CertificateFactory certFactory =
                            CertificateFactory.getInstance("X.509");
                    // generateCertificate reads one certificate from the stream; a file that is
                    // not an X.509 certificate in DER or PEM form raises CertificateException,
                    // which is caught below.
                    Certificate cert = certFactory.generateCertificate(certStream);
                    // Ask the user if we should import this certificate
                    ImportCertificateDialog confirmDlg =
                            new ImportCertificateDialog(workbench, messages,
                                    cert, this.store);

                    // The dialog is placed 16 pixels right of and below the owner's top-left
                    // corner; with the owner at (100, 50) it opens at (116, 66).
                    Point location = workbench.getDialogOwner().getLocation();
                    location.x += 16;
                    location.y += 16;
                    confirmDlg.setLocation(location);

                    confirmDlg.pack();
                    // pack sizes the dialog to its content, which can be tall for a long
                    // certificate, so its height is capped at the owner's height minus 16; an
                    // 800-pixel owner gives at most 784.
                    if (confirmDlg.getHeight() >
                            workbench.getDialogOwner().getHeight()) {
                        confirmDlg.setSize(confirmDlg.getWidth(),
                                workbench.getDialogOwner().getHeight() - 16);
                    }
                    // The dialog is modal, so setVisible blocks until OK or Cancel disposes it.
                    confirmDlg.setVisible(true);
                    if (confirmDlg.isCloseOK()) {
                        // The dialog has already checked this alias: it is non-empty and, if it
                        // was already in the store, the user confirmed it.
                        this.store.setCertificateEntry(confirmDlg.getAlias(),
                                cert);
                    }
                } catch (KeyStoreException exc) {
                    this.workbench.getErrorReporter().reportError(
                            messages.getMessage("keystore.import.cert.error"), exc);
                } catch (CertificateException exc) {
                    this.workbench.getErrorReporter().reportError(
                            messages.getMessage("keystore.import.cert.error"), exc);
                } catch (IOException exc) {
                    this.workbench.getErrorReporter().reportError(
                            messages.getMessage("keystore.import.cert.error"), exc);
                }
            }
        }
    }
}
