/*
 * Makes a JKS keystore with keytool and checks the Swing panels that two factories build from its
 * entry. The certificate panel must have labels for the subject, the lower-case distinguished
 * name, the serial number and the public key's algorithm. The key panel must name the PKCS#8
 * format and show the encoded key as hex. A null key must be rejected with
 * IllegalArgumentException.
 */
package nu.galsalin.swing.desktop.plugin.portunis.impl;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import nu.galsalin.swing.desktop.TestSupport;
import nu.galsalin.swing.desktop.Workbench;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.ops4j.gaderian.Messages;

class ComponentFactoriesTest {

    @TempDir
    Path folder;

    private final Messages messages = TestSupport.service("Messages", Messages.class);

    @Test
    void certificateAndKeyRowsShowTheirDetails() throws Exception {
        File file = TestSupport.keyStore(folder, "factories.jks", "JKS", "secret1");
        KeyStore store = TestSupport.load(file, "secret1");
        X509Certificate cert = (X509Certificate) store.getCertificate("key");
        Workbench workbench = TestSupport.service("Workbench", Workbench.class);

        JComponent certComponent = new CertificateComponentFactory(workbench, messages).getCertificateComponent(cert);
        assertNotNull(label(certComponent, "Subject"));
        // keytool was given CN=factories.jks, and the label is expected in lower case.
        assertNotNull(label(certComponent, "cn=factories.jks"));
        assertNotNull(label(certComponent, cert.getSerialNumber().toString()));
        assertNotNull(label(certComponent, "EC"), "the public key's algorithm");

        Key key = store.getKey("key", "secret1".toCharArray());
        JComponent keyComponent = new KeyComponentFactory(messages).getKeyDescription(key);
        assertNotNull(label(keyComponent, "PKCS#8"));
        JTextArea encoded = TestSupport.find(keyComponent, JTextArea.class, area -> true);
        // Only the first byte is compared. The mask keeps a negative byte to two digits: -1 gives
        // "ff " rather than eight f's.
        assertTrue(encoded.getText().startsWith(String.format("%02x ", key.getEncoded()[0] & 0xff)));
        assertThrows(IllegalArgumentException.class, () -> new KeyComponentFactory(messages).getKeyDescription(null));
    }

    /**
     * Exact text match. It returns null when no label matches, which assertNotNull turns into a
     * failure.
     */
    private static JLabel label(JComponent component, String text) {
        return TestSupport.find(component, JLabel.class, label -> text.equals(label.getText()));
    }
}
