/*
 * Builds read-only Swing views of a certificate. getCertificateComponent fills a VerticalPanel
 * with label and value rows: first the certificate type, then for X.509 certificates the subject,
 * alternative names, validity, version, serial, issuer, key usage, signature algorithm and hex
 * signature, and last the public key rendered by KeyComponentFactory. Missing values show a
 * localized placeholder. Alternative-name parse errors go to the workbench error reporter while
 * the rest of the view is still built. Labels come from Messages, except key-usage bit names and
 * known alternative-name types, which are fixed English text.
 */
package nu.galsalin.swing.desktop.plugin.portunis.impl;

import java.awt.Color;
import java.awt.Font;
import java.math.BigInteger;
import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import nu.galsalin.swing.desktop.Workbench;
import nu.galsalin.swing.desktop.plugin.portunis.Utils;
import nu.galsalin.swing.layout.VerticalPanel;

import org.ops4j.gaderian.Messages;

public class CertificateComponentFactory {

    /**
     * Renders the public key panel; it is built from the same Messages, so its labels share this
     * catalog.
     */
    private final KeyComponentFactory keyComponentFactory;
    /**
     * Used only for its error reporter when alternative names fail to parse.
     */
    private final Workbench workbench;
    private final Messages messages;

    public CertificateComponentFactory(Workbench workbench, Messages messages) {
        this.messages = messages;
        this.workbench = workbench;
        keyComponentFactory = new KeyComponentFactory(messages);
    }

    /**
     * A certificate that is not X.509 gets only the type row and the public key section; every
     * other row depends on the X.509 cast.
     */
    @SuppressWarnings("unchecked")
    JComponent getCertificateComponent(Certificate cert) {
        VerticalPanel detailsComponent = new VerticalPanel();

        detailsComponent.addRow(messages
                .getMessage("keystore.display.cert.type"), cert.getType());

        if (cert instanceof X509Certificate) {
            X509Certificate x509Cert = (X509Certificate) cert;
            X500Principal subject = x509Cert.getSubjectX500Principal();

            // The label shows the canonical form and its tooltip shows the RFC 2253 form, so
            // hovering reveals the attributes as they are spelled in the certificate.
            JLabel nameValue = new JLabel(subject.getName(X500Principal.CANONICAL));
            String tooltip = subject.getName(X500Principal.RFC2253);

            if (tooltip != null) {
                nameValue.setToolTipText(tooltip);
            }

            JLabel nameLabel = new JLabel(messages
                    .getMessage("keystore.display.cert.subject"));

            detailsComponent.addRow(nameLabel, nameValue);

            // A parse failure here is reported and skipped, so the remaining rows are still added.
            try {
                buildAlternateNames(detailsComponent, x509Cert
                        .getSubjectAlternativeNames());
            } catch (CertificateParsingException exc) {
                workbench.getErrorReporter().reportError(
                        messages.getMessage(
                                "keystore.display.cert.alternatename.parseerror"),
                        exc);
            }

            // One formatter serves both validity dates, using the default locale's short date and
            // time styles.
            DateFormat dateFormatter = DateFormat.getDateTimeInstance(
                    DateFormat.SHORT, DateFormat.SHORT);
            Date notBefore = x509Cert.getNotBefore();
            String notBeforeString = null;

            // A null date shows the keystore.display.cert.value.null text, so the row is still
            // present.
            if (notBefore != null) {
                notBeforeString = dateFormatter.format(notBefore);
            } else {
                notBeforeString = messages
                        .getMessage("keystore.display.cert.value.null");
            }

            detailsComponent.addRow(messages
                    .getMessage("keystore.display.cert.notbefore"),
                    notBeforeString);

            Date notAfter = x509Cert.getNotAfter();
            String notAfterString = null;

            if (notAfter != null) {
                notAfterString = dateFormatter.format(notAfter);
            } else {
                notAfterString = messages
                        .getMessage("keystore.display.cert.value.null");
            }

            detailsComponent.addRow(messages
                    .getMessage("keystore.display.cert.notafter"),
                    notAfterString);

            // getVersion returns the certificate's version number, for example 3 for a version 3
            // certificate, which string concatenation turns into text.
            int version = x509Cert.getVersion();

            detailsComponent.addRow(messages
                    .getMessage("keystore.display.cert.version"), "" + version);

            BigInteger serial = x509Cert.getSerialNumber();

            // BigInteger.toString prints the serial in decimal; a null serial still gets a row
            // with the placeholder text.
            if (serial != null) {
                detailsComponent.addRow(messages
                        .getMessage("keystore.display.cert.serial"), serial
                        .toString());
            } else {
                detailsComponent.addRow(messages
                        .getMessage("keystore.display.cert.serial"), messages
                        .getMessage("keystore.display.cert.value.null"));
            }

            X500Principal issuer = x509Cert.getIssuerX500Principal();

            // X500Principal.getName() without an argument gives the RFC 2253 form, not the
            // canonical form used for the subject.
            detailsComponent.addRow(messages
                    .getMessage("keystore.display.cert.issuer"), issuer
                    .getName());

            // Issuer alternative names are handled like the subject's, with the same error
            // reporting.
            try {
                buildAlternateNames(detailsComponent, x509Cert
                        .getIssuerAlternativeNames());
            } catch (CertificateParsingException exc) {
                workbench.getErrorReporter().reportError(
                        messages.getMessage(
                                "keystore.display.cert.alternatename.parseerror"),
                        exc);
            }

            buildKeyUsage(detailsComponent, x509Cert);

            // Both signature algorithm rows fall back to the placeholder when their getter returns
            // null.
            String sigAlgName = x509Cert.getSigAlgName() != null ? x509Cert
                    .getSigAlgName() : messages
                    .getMessage("keystore.display.cert.value.null");
            detailsComponent.addRow(messages
                    .getMessage("keystore.display.cert.sigalgname"), sigAlgName);

            String sigAlgOid = x509Cert.getSigAlgOID() != null ? x509Cert
                    .getSigAlgOID() : messages
                    .getMessage("keystore.display.cert.value.null");
            detailsComponent.addRow(messages
                    .getMessage("keystore.display.cert.sigalgoid"), sigAlgOid);

            // Each byte becomes two hex digits and a space. With a limit of 80, a line is flushed
            // once it plus one more byte would pass 80 characters, so each line holds 26 bytes (78
            // characters). The monospaced font keeps the columns aligned.
            String signature = Utils.getHexString(x509Cert.getSignature(), 80);
            Font monospacedFont = Font.decode("Monospaced");
            JTextArea signatureArea = new JTextArea(signature);

            signatureArea.setFont(monospacedFont);
            signatureArea.setEditable(false);

            detailsComponent.addRow(new JLabel(messages
                    .getMessage("keystore.display.cert.signature")),
                    signatureArea);
        }

        String publicKeyLabel = messages.getMessage("keystore.key.public");

        // When a key is present, KeyComponentFactory supplies the whole sub-panel, framed by a
        // titled border carrying the public key label; otherwise a plain label-and-placeholder row
        // is added.
        if (cert.getPublicKey() != null) {
            JComponent publicKeyComponent = keyComponentFactory
                    .getKeyDescription(cert.getPublicKey());

            publicKeyComponent.setBorder(BorderFactory
                    .createTitledBorder(publicKeyLabel));

            detailsComponent.addRow(publicKeyComponent);
        } else {
            detailsComponent.addRow(publicKeyLabel, messages
                    .getMessage("keystore.display.cert.value.null"));
        }

        return detailsComponent;
    }

    /**
     * Adds the key usage row. A null array, which X509Certificate returns when the extension is
     * absent, shows the not-known text, and an array shorter than nine entries shows the too-short
     * text. Otherwise the first nine bits become check boxes in RFC 5280 order, from digital
     * signature at index 0 to decipher only at index 8; any further entries are ignored.
     */
    private void buildKeyUsage(VerticalPanel detailsComponent,
            X509Certificate cert) {
        boolean[] keyUsage = cert.getKeyUsage();
        JLabel keyUsageLabel = new JLabel(messages
                .getMessage("keystore.display.cert.keyusage"));

        JComponent keyUsageComponent;

        if (keyUsage == null) {
            keyUsageComponent = new JLabel(messages
                    .getMessage("keystore.display.cert.keyusage.notknown"));
        } else if (keyUsage.length < 9) {
            keyUsageComponent = new JLabel(messages
                    .getMessage("keystore.display.cert.keyusage.toshort"));
        } else {
            JCheckBox[] keyUsageComponents = new JCheckBox[9];

            keyUsageComponents[0] = new JCheckBox("Digital signature",
                    keyUsage[0]);
            keyUsageComponents[1] = new JCheckBox("Non-Repudiation",
                    keyUsage[1]);
            keyUsageComponents[2] = new JCheckBox("Key Encipherment",
                    keyUsage[2]);
            keyUsageComponents[3] = new JCheckBox("Data Encipherment",
                    keyUsage[3]);
            keyUsageComponents[4] = new JCheckBox("Key Agreement", keyUsage[4]);
            keyUsageComponents[5] = new JCheckBox("Key Certificate Signing",
                    keyUsage[5]);
            keyUsageComponents[6] = new JCheckBox("CRL Signing", keyUsage[6]);
            keyUsageComponents[7] = new JCheckBox("Encipher Only", keyUsage[7]);
            keyUsageComponents[8] = new JCheckBox("Decipher Only", keyUsage[8]);

            keyUsageComponent = new VerticalPanel();
            keyUsageComponent.setBorder(BorderFactory
                    .createLineBorder(Color.DARK_GRAY));

            for (int i = 0; i < keyUsageComponents.length; i++) {
                // The boxes are disabled so they show the bits without letting the user toggle
                // them.
                keyUsageComponents[i].setEnabled(false);
                ((VerticalPanel) keyUsageComponent).addRow(keyUsageComponents[i]);
            }
        }

        detailsComponent.addRow(keyUsageLabel, keyUsageComponent);
    }

    /**
     * Adds one row per alternative name. Each entry from the X509Certificate getter is a list
     * whose first item is the Integer GeneralName tag and whose second item is the value, a String
     * or a byte array. Byte arrays are shown through getHexString without line breaks, and
     * anything else through toString. A null collection, returned when the certificate lacks the
     * extension, adds no rows.
     */
    private void buildAlternateNames(VerticalPanel detailsComponent,
            Collection<List<?>> alternateNamesCollection) {
        if (alternateNamesCollection != null) {
            List[] alternateNames = alternateNamesCollection
                    .toArray(new List[alternateNamesCollection.size()]);

            for (int i = 0; i < alternateNames.length; i++) {
                Object alternateNameValue = alternateNames[i].get(1);
                String value = (alternateNameValue instanceof byte[])
                        ? Utils.getHexString((byte[]) alternateNameValue)
                        : alternateNameValue.toString();

                if (alternateNames[i].size() > 1) {
                    Integer type = (Integer) alternateNames[i].get(0);
                    String label;

                    // Tags 0 to 8 map to the GeneralName choice names; for example, an entry with
                    // tag 2 and a String value becomes a row labelled DNSName showing that String.
                    // Any other tag takes the localized unknown-type label.
                    switch (type.intValue()) {
                    case 8:
                        label = "registeredID";
                        break;

                    case 7:
                        label = "IPAddress";
                        break;

                    case 6:
                        label = "URI";
                        break;

                    case 5:
                        label = "ediPartyName";
                        break;

                    case 4:
                        label = "directoryName";
                        break;

                    case 3:
                        label = "x400Address";
                        break;

                    case 2:
                        label = "DNSName";
                        break;

                    case 1:
                        label = "rfc822Name";
                        break;

                    case 0:
                        label = "otherName";
                        break;

                    default:
                        label = messages.getMessage(
                                "keystore.display.cert.alternatename.unknowntype");
                    }

                    detailsComponent.addRow(label, value);
                } else {
                    workbench.getErrorReporter().reportError(
                            messages.getMessage(
                                    "keystore.display.cert.alternatename.parseerror"));
                }
            }
        }
    }
}
