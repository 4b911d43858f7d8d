/*
 * Builds a panel that lists key aliases as buttons and, on a click, shows the key and its
 * certificate chain in the centre. A key can only be read with its password, so showKey prompts
 * through KeyPasswordDialog and retries until the store accepts a password or the user cancels.
 * Accepted passwords are kept in keyPasswords, so later clicks on the same alias open without a
 * prompt.
 */
package nu.galsalin.swing.desktop.plugin.portunis.impl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.Key;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import nu.galsalin.swing.desktop.Workbench;
import nu.galsalin.swing.desktop.plugin.portunis.Utils;
import nu.galsalin.swing.desktop.plugin.portunis.ZoomKeyStore;
import nu.galsalin.swing.layout.VerticalPanel;

import org.ops4j.gaderian.Messages;

public class DisplayKeys extends JComponent {

    private static final long serialVersionUID = -1L;

    /**
     * Passwords that unlocked a key, by alias; an entry is added only after store.getKey returns,
     * so a password that fails there is not cached.
     */
    private final HashMap<String, char[]> keyPasswords = new HashMap<String, char[]>();

    private final KeyComponentFactory keyComponentFactory;

    private final CertificateComponentFactory certComponentFactory;

    private final ZoomKeyStore store;

    private final Workbench workbench;

    private final Messages messages;

    /**
     * The component in the centre slot, first a prompt label and then the last key panel; showKey
     * removes it before adding the next.
     */
    private Component currentKey = null;

    public DisplayKeys(Workbench workbench,
                       ZoomKeyStore store,
                       ArrayList<String> keyAliases,
                       Messages messages) {

        super();
        this.messages = messages;
        this.workbench = workbench;
        this.store = store;
        this.keyComponentFactory = new KeyComponentFactory(messages);
        this.certComponentFactory = new CertificateComponentFactory(workbench, messages);

        Box keyButtonBox = Box.createVerticalBox();

        for (String alias : keyAliases) {
            JButton aliasButton = new JButton(alias, Utils.getIconFromMessages(messages, "keystore.display.key.icon"));
            aliasButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    showKey(alias);
                }
            });
            keyButtonBox.add(aliasButton);
        }

        setLayout(new BorderLayout());
        add(new JScrollPane(keyButtonBox), BorderLayout.WEST);
        currentKey = new JLabel(messages.getMessage("keystore.display.key.selectone"));
        add(currentKey, BorderLayout.CENTER);
    }


    /**
     * Loops until done. A missing password opens the dialog, Cancel ends the loop with nothing
     * shown, and a failure in getKey clears the password so the next pass prompts again. An empty
     * field still yields a non-null, empty array, so pressing OK with no text tries the empty
     * password.
     */
    private void showKey(String alias) {
        char[] password = keyPasswords.get(alias);
        boolean done = false;
        do {
            if (password == null) {
                KeyPasswordDialog dlg = new KeyPasswordDialog(this.workbench, messages);
                dlg.pack();
                dlg.setVisible(true);
                if (dlg.isCloseOK()) {
                    password = dlg.getPassword();
                } else {
                    password = null;
                    done = true;
                }
            }
            if (password != null) {
                try {
                    Key key = this.store.getKey(alias, password);
                    // done is set before the panel is built, so a later exception in this block,
                    // such as the IllegalArgumentException KeyComponentFactory throws for a null
                    // key, is reported but does not reopen the prompt.
                    done = true;
                    keyPasswords.put(alias, password);

                    VerticalPanel keyPanel = new VerticalPanel();

                    JComponent keyComponent = this.keyComponentFactory.getKeyDescription(key);

                    keyPanel.addRow(keyComponent);

                    Certificate[] chain = this.store.getCertificateChain(alias);

                    // Each chain entry gets its own titled panel, so a chain of three gives three
                    // certificate rows under the key row.
                    if (chain != null) {
                        for (int i = 0; i < chain.length; i++) {
                            JComponent certComponent =
                                    this.certComponentFactory.getCertificateComponent(chain[i]);
                            certComponent.setBorder(
                                    BorderFactory.createTitledBorder(
                                            messages.getMessage("keystore.display.key.certtitle")));
                            keyPanel.addRow(certComponent);
                        }
                    } else {
                        keyPanel.addRow(new JLabel(messages.getMessage("keystore.display.key.nocert")));
                    }

                    remove(currentKey);
                    currentKey = keyPanel;
                    add(currentKey, BorderLayout.CENTER);
                    revalidate();
                } catch (Exception e) {
                    this.workbench.getErrorReporter().reportError(messages.getMessage("keystore.display.key.notrecovered"), e);
                    password = null;
                }
            }
        } while (!done);
    }
}
