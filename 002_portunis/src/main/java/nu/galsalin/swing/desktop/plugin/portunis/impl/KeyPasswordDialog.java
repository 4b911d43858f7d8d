/*
 * Modal prompt for a key password with OK and Cancel buttons. After setVisible returns, isCloseOK
 * tells whether OK was pressed and getPassword returns the typed characters.
 */
package nu.galsalin.swing.desktop.plugin.portunis.impl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import nu.galsalin.swing.desktop.Workbench;
import nu.galsalin.swing.layout.VerticalPanel;

import org.ops4j.gaderian.Messages;

class KeyPasswordDialog extends JDialog {

    private JPasswordField password;

    private boolean closeOK = false;

    KeyPasswordDialog(Workbench workbench, Messages messages) {
        super(workbench.getDialogOwner(),
                messages.getMessage("keystore.key.passphrase.title"),
                true);
        setLocationRelativeTo(workbench.getDialogOwner());
        JLabel passLabel = new JLabel(messages.getMessage("keystore.key.passphrase.label"));
        password = new JPasswordField(25);
        password.setToolTipText(messages.getMessage("keystore.key.passphrase.tooltip"));
        VerticalPanel mainLayout = new VerticalPanel();
        mainLayout.addRow(passLabel, password);
        JButton okButton = new JButton(messages.getMessage("keystore.key.passphrase.ok"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // OK accepts any input, including an empty field.
                closeOK = true;
                dispose();
            }
        });
        JButton cancelButton = new JButton(messages.getMessage("keystore.general.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeOK = false;
                dispose();
            }
        });
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        mainLayout.addRow(buttonPanel);
        this.getContentPane().add(mainLayout);
        // Closing the window from its frame disposes it with closeOK still false, which callers
        // treat like Cancel.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    boolean isCloseOK() {
        return closeOK;
    }

    /**
     * JPasswordField.getPassword returns a new array on each call; an empty field gives a
     * zero-length array.
     */
    char[] getPassword() {
        return password.getPassword();
    }
}
