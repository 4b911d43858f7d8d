/*
 * Starts the program through its main method and checks the main window. The window must show with
 * its title and icons. Its menu bar must hold just a KeyStore menu whose Load item is enabled and
 * whose Loaded KeyStores submenu is disabled, since nothing is loaded yet.
 */
package nu.galsalin.swing.desktop.plugin.portunis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import nu.galsalin.swing.desktop.TestSupport;

import org.junit.jupiter.api.Test;

class PortunisTest {

    @Test
    void startShowsTheWorkbenchWithTheKeyStoreMenu() throws Exception {
        Portunis.main(new String[0]);

        JFrame workbench = null;
        // Frames are matched by title and must be showing. If several match, the last one found is
        // used.
        for (Frame frame : Frame.getFrames()) {
            if (frame.isShowing() && "Zoom KeyStore Manager".equals(frame.getTitle())) {
                workbench = (JFrame) frame;
            }
        }
        assertNotNull(workbench, "the workbench window shows with its title");
        assertFalse(workbench.getIconImages().isEmpty());

        JFrame window = workbench;
        // Menu state is read on the event queue, where Swing components belong.
        TestSupport.onQueue(() -> {
            JMenuBar menuBar = window.getJMenuBar();
            assertEquals(1, menuBar.getMenuCount());
            JMenu keyStoreMenu = menuBar.getMenu(0);
            assertEquals("KeyStore", keyStoreMenu.getText());
            assertEquals("Load...", keyStoreMenu.getItem(0).getText());
            JMenu loaded = (JMenu) keyStoreMenu.getItem(1);
            assertEquals("Loaded KeyStores", loaded.getText());
            assertFalse(loaded.isEnabled());
            assertTrue(keyStoreMenu.getItem(0).isEnabled());
        });
        // Disposed, so the window does not stay open for later tests in the same JVM.
        window.dispose();
    }
}
