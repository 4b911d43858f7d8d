/*
 * Modal dialog that asks for a new password twice. OK runs validatePassword and, only when it
 * passes, sets closeOK and disposes the dialog; Cancel clears closeOK and disposes. A caller shows
 * the dialog, which blocks while it is modal and visible, then checks isCloseOK before reading
 * getPassword.
 */
package nu.galsalin.swing.desktop.plugin.portunis.impl;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import nu.galsalin.swing.desktop.Workbench;
import nu.galsalin.swing.layout.VerticalPanel;

import org.ops4j.gaderian.Messages;

public class CreatePasswordDialog extends JDialog {

    /**
     * Both fields must hold at least this many characters; a five-character first entry gets the
     * too-short message naming 6.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;
    /**
     * Stays false unless OK passed validation, so closing the window any other way counts as
     * cancelled.
     */
    private boolean closeOK = false;
    private Messages messages;
    private JPasswordField password;
    private JPasswordField verify;

    public CreatePasswordDialog(Workbench workbench, Messages messages,
            String titleKey, String messageKey) {
        // The final true makes the dialog modal over the workbench's dialog owner.
        super(workbench.getDialogOwner(), messages.getMessage(titleKey), true);

        setLocationRelativeTo(workbench.getDialogOwner());

        this.messages = messages;

        VerticalPanel mainLayout = new VerticalPanel();
        JLabel message = new JLabel(messages.getMessage(messageKey));
        JLabel passwordLabel = new JLabel(messages
                .getMessage("password.create.label"));
        JLabel verifyLabel = new JLabel(messages
                .getMessage("password.create.verify.label"));

        JButton okButton = new JButton(messages.getMessage(
                "keystore.general.ok"));

        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // On failure the dialog stays open after the error message, so the user can
                // correct the entries.
                if (validatePassword()) {
                    closeOK = true;
                    dispose();
                }
            }
        });

        JButton cancelButton = new JButton(messages.getMessage(
                "keystore.general.cancel"));

        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                closeOK = false;
                dispose();
            }
        });

        password = new JPasswordField(20);
        verify = new JPasswordField(20);

        JPanel buttonPanel = new JPanel();

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        mainLayout.addRow(message);
        mainLayout.addRow(passwordLabel, password);
        mainLayout.addRow(verifyLabel, verify);
        mainLayout.addRow(buttonPanel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainLayout, BorderLayout.CENTER);
    }

    /**
     * Checks the first field's length, then the second's, then compares the two character by
     * character. A second entry below the minimum is reported as a mismatch rather than as too
     * short. For example, "abcdef1" against "abcdef2" passes both length checks and fails at index
     * 6.
     */
    private boolean validatePassword() {
        char[] passwordData = password.getPassword();

        if ((passwordData != null)
                && (passwordData.length >= MIN_PASSWORD_LENGTH)) {
            char[] verifyData = verify.getPassword();

            if ((verifyData != null) && (verifyData.length >= MIN_PASSWORD_LENGTH)) {
                if (verifyData.length != passwordData.length) {
                    complain(messages
                            .getMessage("password.create.validate.nomatch"));

                    return false;
                } else {
                    for (int i = 0; i < verifyData.length; i++) {
                        if (verifyData[i] != passwordData[i]) {
                            complain(messages
                                    .getMessage("password.create.validate.nomatch"));

                            return false;
                        }
                    }

                    return true;
                }
            } else {
                complain(messages
                        .getMessage("password.create.validate.nomatch"));

                return false;
            }
        } else {
            complain(messages.format("password.create.validate.toshoort",
                    String.valueOf(MIN_PASSWORD_LENGTH)));

            return false;
        }
    }

    /**
     * Shows the error in a modal message box parented on this dialog.
     */
    private void complain(String message) {
        JOptionPane.showMessageDialog(this, message, messages
                .getMessage("password.create.validate.title"),
                JOptionPane.ERROR_MESSAGE);
    }

    public boolean isCloseOK() {
        return closeOK;
    }

    /**
     * Returns the field's current content whether or not OK was pressed; each call gives a new
     * array from JPasswordField.
     */
    public char[] getPassword() {
        return password.getPassword();
    }
}
