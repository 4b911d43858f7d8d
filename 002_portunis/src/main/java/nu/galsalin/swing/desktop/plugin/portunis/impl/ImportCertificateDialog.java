/*
 * Modal dialog that shows a parsed certificate and asks for the alias to store it under. OK runs
 * validateFields, which rejects an empty alias and asks for confirmation when the alias already
 * exists in the store; closeOK is set and the dialog disposed only when validation passes. Cancel,
 * or closing the window, leaves closeOK false. Callers read isCloseOK and getAlias after
 * setVisible returns.
 */
package nu.galsalin.swing.desktop.plugin.portunis.impl;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.KeyStoreException;
import java.security.cert.Certificate;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import nu.galsalin.swing.desktop.Workbench;
import nu.galsalin.swing.desktop.plugin.portunis.ZoomKeyStore;
import nu.galsalin.swing.layout.VerticalPanel;

import org.ops4j.gaderian.Messages;

public class ImportCertificateDialog extends JDialog {

    private static final long serialVersionUID = -1L;

    private final Workbench workbench;
    private final ZoomKeyStore store;
    private final Messages messages;
    private final JTextField aliasField;
    /**
     * Set to true only by a validated OK; it stays false on Cancel or when the window is closed
     * from its frame.
     */
    private boolean closeOK = false;

    public ImportCertificateDialog(Workbench workbench,
                                   Messages messages,
                                   Certificate cert,
                                   ZoomKeyStore store) {

        // The true argument makes the dialog modal, which lets the caller read the result right
        // after setVisible.
        super(workbench.getDialogOwner(),
                messages.getMessage("keystore.import.cert.confirm.title"),
                true);

        this.messages = messages;
        this.store = store;
        this.workbench = workbench;

        CertificateComponentFactory factory = new CertificateComponentFactory(workbench, messages);
        JComponent certComponent = factory.getCertificateComponent(cert);

        JPanel buttonPanel = new JPanel();
        JButton cancelButton = new JButton(messages.getMessage("keystore.general.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeOK = false;
                dispose();
            }
        });
        JButton okButton = new JButton(messages.getMessage("keystore.import.cert.confirm.ok"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (validateFields()) {
                    closeOK = true;
                    dispose();
                }
            }
        });
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        VerticalPanel mainPanel = new VerticalPanel();
        mainPanel.addRow(new JLabel(messages.getMessage("keystore.import.cert.confirm.message")));
        aliasField = new JTextField(20);
        mainPanel.addRow(new JLabel(messages.getMessage("keystore.import.cert.alias")), aliasField);
        JScrollPane certScroller = new JScrollPane(certComponent);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.NORTH);
        getContentPane().add(certScroller, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    private boolean validateFields() {
        String alias = aliasField.getText();
        // The text is not trimmed, so an alias of only spaces passes this check and getAlias
        // returns it as typed.
        if (alias == null || alias.length() < 1) {
            // alias too short
            JOptionPane.showMessageDialog(this, messages
                .getMessage("keystore.import.cert.alias.toshort"));
            return false;
        }
        try {
            if (this.store.containsAlias(alias)) {
                // alias already exists
                int option = JOptionPane.showConfirmDialog(this, messages
                        .getMessage("keystore.import.cert.alias.exists"), messages
                        .getMessage("keystore.import.cert.alias.exists.title"),
                        JOptionPane.YES_NO_OPTION);
                // Only Yes keeps the existing alias; No, or closing the confirmation, leaves the
                // dialog open for another alias.
                if (option != JOptionPane.YES_OPTION) {
                    return false;
                }
            }
        } catch (KeyStoreException e) {
            // A failure to check the store is reported, and the method then accepts the alias.
            this.workbench.getErrorReporter().reportError(e);
        }
        return true;
    }


    public boolean isCloseOK() {
        return closeOK;
    }


    /**
     * Reads the field at the moment of the call, normally after the dialog has closed through OK.
     */
    public String getAlias() {
        return aliasField.getText();
    }
}
