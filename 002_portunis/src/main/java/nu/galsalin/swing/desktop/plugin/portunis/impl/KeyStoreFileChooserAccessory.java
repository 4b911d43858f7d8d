/*
 * Accessory panel for a key store file chooser that collects the store password and the store
 * type. Two radio buttons in one group pick JKS or PKCS#12, and choosing one also switches the
 * parent chooser's file filter to the matching extensions. At construction JKS is selected and its
 * filter is set. Callers read getPassword and getType after the chooser closes.
 */
package nu.galsalin.swing.desktop.plugin.portunis.impl;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;

import nu.galsalin.swing.ExtensionFilter;
import nu.galsalin.swing.desktop.plugin.portunis.KeyStoreType;
import nu.galsalin.swing.layout.VerticalPanel;

import org.ops4j.gaderian.Messages;

public class KeyStoreFileChooserAccessory extends JComponent {

    /**
     * One filter per store type, kept in fields so the radio-button listeners can reinstall them
     * on the parent chooser.
     */
    private ExtensionFilter jksFilter = new ExtensionFilter();
    private ExtensionFilter pkcs12Filter = new ExtensionFilter();
    private JPasswordField passwordField;
    private JRadioButton jksTypeButton;
    private JRadioButton pkcs12TypeButton;

    /**
     * Creates a new component.
     *
     * @param messages Source of user interface messages.
     * @param parent   the chooser to which this component has been added.
     */
    public KeyStoreFileChooserAccessory(Messages messages, final JFileChooser parent) {
        super();
        jksFilter.addExtension(".jks");
        jksFilter.setDescription(messages.getMessage("keystore.load.filtype.jks"));
        pkcs12Filter.addExtension(".p12");
        pkcs12Filter.addExtension("pkcs12");
        pkcs12Filter.setDescription(messages.getMessage("keystore.load.filtype.pkcs12"));
        // Matches the JKS radio button selected below, so the filter and the type agree from the
        // start.
        parent.setFileFilter(jksFilter);
        passwordField = new JPasswordField(20);
        passwordField.setToolTipText(messages.getMessage("keystore.load.password.tooltip"));
        // The group keeps exactly one of the two buttons selected once JKS is set, which getType
        // relies on.
        ButtonGroup typeGroup = new ButtonGroup();
        jksTypeButton = new JRadioButton(messages.getMessage("keystore.load.filtype.jks"));
        jksTypeButton.setSelected(true);
        jksTypeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                parent.setFileFilter(jksFilter);
            }
        });
        typeGroup.add(jksTypeButton);
        pkcs12TypeButton = new JRadioButton(messages.getMessage("keystore.load.filtype.pkcs12"));
        pkcs12TypeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                parent.setFileFilter(pkcs12Filter);
            }
        });
        typeGroup.add(pkcs12TypeButton);
        VerticalPanel typePanel = new VerticalPanel();
        typePanel.addRow(jksTypeButton);
        typePanel.addRow(pkcs12TypeButton);
        typePanel.setBorder(BorderFactory.createTitledBorder(messages.getMessage("keystore.load.type")));
        JLabel passwordLabel = new JLabel(messages.getMessage("keystore.load.password"));
        VerticalPanel mainPanel = new VerticalPanel();
        mainPanel.addRow(passwordLabel);
        mainPanel.addRow(passwordField);
        mainPanel.addRow(typePanel);

        setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.CENTER);
        // The preferred size is fixed to the panel's size at construction, so the chooser reserves
        // that space for the accessory.
        setPreferredSize(mainPanel.getPreferredSize());
    }

    /**
     * @return the password which has been entered by the user in this component.
     */
    public char[] getPassword() {
        return passwordField.getPassword();
    }

    /**
     * @return the type of key store which this user has chosen to open
     */
    public KeyStoreType getType() {
        // The type follows only the radio buttons; picking a different filter from the chooser's
        // own list does not change it.
        if (this.jksTypeButton.isSelected()) {
            return KeyStoreType.JKS;
        } else {
            return KeyStoreType.PKCS12;
        }
    }

}
