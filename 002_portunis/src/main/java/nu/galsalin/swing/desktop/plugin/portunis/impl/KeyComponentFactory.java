package nu.galsalin.swing.desktop.plugin.portunis.impl;

import java.awt.Font;
import java.security.Key;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import nu.galsalin.swing.desktop.plugin.portunis.Utils;
import nu.galsalin.swing.layout.VerticalPanel;

import org.ops4j.gaderian.Messages;

/**
 * <h1>
 * Utility class which creates a component with useful meta data about
 * a cryptographic key. Purely a helper class which does not carry any
 * state except the messages source.
 * </h1>
 * <p/>
 */
public class KeyComponentFactory {

    /**
     * Locales source.
     */
    private Messages messages;

    public KeyComponentFactory(Messages messages) {
        this.messages = messages;
    }

    /**
     * Returns a GUI component which describes a Key
     * @param key is the Key to create a description for.
     * @return a JComponent which describes the provided key.
     */
    JComponent getKeyDescription(Key key) {
        // Rejects a null key up front, before any of its getters are called.
        if (key == null) {
            throw new IllegalArgumentException("Key can not be null");
        }
        VerticalPanel component = new VerticalPanel();
        // A null algorithm or format is shown as the localized "unknown" text.
        String algorithm = (key.getAlgorithm() != null ?
                key.getAlgorithm():
                messages.getMessage("keystore.general.unknown"));
        String format = (key.getFormat() != null ?
                key.getFormat() : messages.getMessage("keystore.general.unknown"));
        String encoded = Utils.getHexString(key.getEncoded(), 80);
        component.addRow(messages.getMessage("keystore.key.algorithm"), algorithm);
        component.addRow(messages.getMessage("keystore.key.encoding"), format);
        JLabel encodedLabel = new JLabel(messages.getMessage("keystore.key.encoded"));
        // A monospaced font keeps the hex digits in aligned columns, and the read-only text area
        // still lets the value be selected and copied.
        Font monospacedFont = Font.decode("Monospaced");
        JTextArea encodedComponent = new JTextArea(encoded);
        encodedComponent.setFont(monospacedFont);
        encodedComponent.setEditable(false);
        component.addRow(encodedLabel, encodedComponent);
        return component;
    }
}
