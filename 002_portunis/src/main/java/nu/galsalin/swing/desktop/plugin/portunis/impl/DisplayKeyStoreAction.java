/*
 * Menu action that stands for one loaded key store. Its label is the store file's name and its
 * tooltip the absolute path, with message texts used instead when the wrapper has no file;
 * invoking it asks the plug-in to display that store.
 */
package nu.galsalin.swing.desktop.plugin.portunis.impl;

import java.awt.event.ActionEvent;
import java.io.File;

import nu.galsalin.swing.desktop.common.action.WorkbenchMessageAction;
import nu.galsalin.swing.desktop.plugin.portunis.KeyStoreWrapper;

import org.ops4j.gaderian.Messages;

public class DisplayKeyStoreAction extends WorkbenchMessageAction {

    private KeyStoreWrapper wrapper;

    private KeyStorePlugIn keyStorePlugIn;

    public DisplayKeyStoreAction(KeyStorePlugIn keyStorePlugIn,
                                 Messages messages,
                                 KeyStoreWrapper wrapper) {
        super(messages);
        this.wrapper = wrapper;
        this.keyStorePlugIn = keyStorePlugIn;

        String shortName;
        String fullName;
        File storeFile = wrapper.getFile();

        // With a file such as /home/u/a.jks, the label reads a.jks and the tooltip shows the full
        // path.
        if (storeFile != null) {
            shortName = storeFile.getName();
            fullName = storeFile.getAbsolutePath();
        } else {
            shortName = messages.getMessage("keystore.noname");
            fullName = messages.getMessage("keystore.noname.tooltip");
        }
        putValue(NAME, shortName);
        putValue(SHORT_DESCRIPTION, fullName);
        setIconFromMessages("keystore.load.loaded.icon");
    }

    public void actionPerformed(ActionEvent e) {
        this.keyStorePlugIn.displayKeyStore(wrapper);
    }
}
