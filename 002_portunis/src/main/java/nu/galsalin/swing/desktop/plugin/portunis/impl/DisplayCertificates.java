/*
 * Builds a panel that lists the certificate-only entries of a key store as buttons on the left and
 * shows the details of the selected one in the centre. The constructor reads each alias once and
 * binds a DisplayCertificateAction to its button. A click builds that certificate's view through
 * the shared CertificateComponentFactory, caches it in the action and hands it to setDetails.
 * setDetails swaps it in for whatever sits in the centre slot, which starts as a prompt label.
 */
package nu.galsalin.swing.desktop.plugin.portunis.impl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import nu.galsalin.swing.desktop.Workbench;
import nu.galsalin.swing.desktop.plugin.portunis.Utils;
import nu.galsalin.swing.desktop.plugin.portunis.ZoomKeyStore;

import org.ops4j.gaderian.Messages;

public class DisplayCertificates extends JComponent {

    private static final long serialVersionUID = -1L;

    private final CertificateComponentFactory certComponentFactory;

    /**
     * The component in the centre slot, first the prompt label and then the last detail view;
     * setDetails removes it before adding another, so only one detail view is a child of this
     * panel.
     */
    private Component currentCert = null;

    /**
     * Lists the given aliases that are plain certificate entries; aliases with
     * a certificate chain are skipped.
     *
     * @throws KeyStoreException if the key store can not be read
     */
    public DisplayCertificates(Workbench workbench,
                               ZoomKeyStore store,
                               ArrayList<String> certAliases, Messages messages)
            throws KeyStoreException {

        super();

        certComponentFactory = new CertificateComponentFactory(workbench, messages);

        Box certButtonBox = Box.createVerticalBox();

        for (Iterator<String> certIter = certAliases.iterator(); certIter.hasNext();) {
            String alias = certIter.next();
            Certificate[] chain = store.getCertificateChain(alias);
            // A non-null chain marks a key entry, which belongs in the key view, so only entries
            // without a chain get a button here.
            if (chain != null) continue;
            Certificate trustedRoot = store.getCertificate(alias);
            JButton aliasButton = new JButton(alias, Utils.getIconFromMessages(messages, "keystore.display.cert.icon"));
            aliasButton.addActionListener(new DisplayCertificateAction(workbench, trustedRoot));
            certButtonBox.add(aliasButton);
        }

        setLayout(new BorderLayout());
        add(new JScrollPane(certButtonBox), BorderLayout.WEST);
        currentCert = new JLabel(messages.getMessage("keystore.display.cert.selectone"));
        add(currentCert, BorderLayout.CENTER);
    }

    /**
     * Swaps the centre view; revalidate makes the layout pick up the new child.
     */
    void setDetails(JComponent component) {
        if (currentCert != null) {
            remove(currentCert);
        }
        add(component, BorderLayout.CENTER);
        currentCert = component;
        revalidate();
    }

    class DisplayCertificateAction extends AbstractAction {

        private static final long serialVersionUID = -1L;

        /**
         * Built on the first click and reused after that, so each button's action makes its
         * certificate view at most once.
         */
        private JComponent certificateDetailsComponent = null;

        private Certificate cert;

        public DisplayCertificateAction(Workbench workbench,
                                        Certificate cert) {
            this.cert = cert;
        }

        public void actionPerformed(ActionEvent e) {
            if (certificateDetailsComponent == null) {
                certificateDetailsComponent =
                        new JScrollPane(
                                certComponentFactory.getCertificateComponent(cert));
            }
            setDetails(certificateDetailsComponent);
        }
    }
}
