/*
 * Tests the workbench against real java.util.prefs storage through PreferencesImpl. An internal
 * frame made under a preferences key tells its listeners in turn, first that it will be disposed
 * and then that it is closed. A later frame made under the same key opens at the bounds the closed
 * frame had. A reported error appears in an option pane whose message joins the text and the
 * exception.
 */
package nu.galsalin.swing.desktop.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

import nu.galsalin.swing.desktop.TestSupport;
import nu.galsalin.swing.desktop.WorkbenchFrame;
import nu.galsalin.swing.desktop.WorkbenchFrameListener;
import nu.galsalin.swing.desktop.preferences.impl.PreferencesImpl;

import org.junit.jupiter.api.Test;

class WorkbenchImplTest {

    private final WorkbenchImpl workbench = new WorkbenchImpl(new PreferencesImpl());

    @Test
    void frameBoundsAreKeptUnderTheKeyAndListenersToldOnClose() throws Exception {
        // Unique to this run, so bounds stored by earlier runs in the shared user preferences
        // cannot match.
        String prefsKey = "test.frame." + System.nanoTime();
        List<String> told = new ArrayList<String>();
        TestSupport.onQueue(() -> {
            JInternalFrame frame = (JInternalFrame) workbench.createWorkbenchFrame(prefsKey,
                    new JLabel("content"), new JMenuBar(), true, true);
            ((WorkbenchFrame) frame).addFrameListener(new WorkbenchFrameListener() {
                public void frameWillDispose(WorkbenchFrame closing) {
                    told.add("willDispose");
                }

                public void frameClosed(WorkbenchFrame closed) {
                    told.add(closed == frame ? "closed" : "other");
                }
            });
            frame.setVisible(true);
            frame.setBounds(20, 30, 400, 300);
            frame.doDefaultCloseAction();
        });
        // Order matters: willDispose before closed, and closed reports the same frame that was
        // created.
        assertEquals(List.of("willDispose", "closed"), told);

        TestSupport.onQueue(() -> {
            JInternalFrame next = (JInternalFrame) workbench.createWorkbenchFrame(prefsKey,
                    new JLabel("content"), new JMenuBar(), true, true);
            assertEquals(new Rectangle(20, 30, 400, 300), next.getBounds());
        });
    }

    @Test
    void reportedErrorShowsInADialog() throws Exception {
        // Queued, because the error pane is modal and would hold up the test thread, which must
        // find and answer it.
        EventQueue.invokeLater(() -> workbench.getErrorReporter().reportError("Store broken",
                new IllegalStateException("bad magic")));

        // Expected message: the report text, a newline, then the exception's toString.
        TestSupport.answer("Store broken\njava.lang.IllegalStateException: bad magic", JOptionPane.OK_OPTION);
    }
}
