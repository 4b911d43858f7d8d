/*
 * Builds the application window: a frame whose content pane is a desktop for workbench frames,
 * with a menu bar that plug-ins can fill. Workbench listeners are started on the event queue just
 * before the frame is shown, and are closed when the window is closing. The workbench is also its
 * own error reporter, logging each error and showing it in a dialog owned by the frame. All frames
 * it creates share one preferences store for their saved bounds.
 */
package nu.galsalin.swing.desktop.impl;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

import nu.galsalin.swing.desktop.ErrorReporter;
import nu.galsalin.swing.desktop.Workbench;
import nu.galsalin.swing.desktop.WorkbenchFrame;
import nu.galsalin.swing.desktop.WorkbenchListener;
import nu.galsalin.swing.desktop.WorkbenchMenuBar;
import nu.galsalin.swing.desktop.preferences.Preferences;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A workbench on a frame with a desktop and a menu bar. Closing the frame closes every listener
 * and ends the program. Errors show in a dialog owned by the frame and go to the log.
 */
public class WorkbenchImpl implements Workbench, ErrorReporter {

    private static final Log LOG = LogFactory.getLog(WorkbenchImpl.class);

    /**
     * Copy-on-write, because listeners may be added from another thread while start or
     * windowClosing is walking the list on the event queue.
     */
    private final List<WorkbenchListener> listeners = new CopyOnWriteArrayList<WorkbenchListener>();

    private final Preferences prefs;

    private final JFrame frame = new JFrame();

    private final JDesktopPane desktop = new JDesktopPane();

    private final WorkbenchMenuBar menuBar = new WorkbenchMenuBar();

    public WorkbenchImpl(Preferences prefs) {
        this.prefs = prefs;
        frame.setJMenuBar(menuBar);
        // The desktop as content pane is where createWorkbenchFrame places its frames.
        frame.setContentPane(desktop);
        frame.setSize(1024, 768);
        // A null reference centers the frame on the screen.
        frame.setLocationRelativeTo(null);
        // JFrame notifies its window listeners before it applies the default close operation, so
        // every listener's close runs before the program exits.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                for (WorkbenchListener listener : listeners) {
                    listener.close();
                }
            }
        });
    }

    public void addWorkBenchListener(WorkbenchListener listener) {
        listeners.add(listener);
    }

    /**
     * Starts the listeners and shows the frame on the event queue, and returns when that is done.
     */
    public void start() {
        // Listeners start before the frame becomes visible, so menus they add appear in the first
        // paint.
        Runnable start = new Runnable() {
            public void run() {
                for (WorkbenchListener listener : listeners) {
                    listener.start();
                }
                frame.setVisible(true);
            }
        };
        // invokeAndWait cannot be called from the event dispatch thread, so on that thread the
        // task runs directly.
        if (EventQueue.isDispatchThread()) {
            start.run();
        } else {
            try {
                EventQueue.invokeAndWait(start);
            } catch (InterruptedException | InvocationTargetException exc) {
                // A listener's exception reaches here wrapped in InvocationTargetException and is
                // rethrown as the cause of this exception.
                throw new IllegalStateException("The workbench could not start", exc);
            }
        }
    }

    public void setTitle(String title) {
        frame.setTitle(title);
    }

    /**
     * Frame icons take images, and the platform picks the size it needs from the list.
     */
    public void setIcon(List<ImageIcon> icons) {
        List<Image> images = new ArrayList<Image>();
        for (ImageIcon icon : icons) {
            images.add(icon.getImage());
        }
        frame.setIconImages(images);
    }

    public ErrorReporter getErrorReporter() {
        return this;
    }

    public Frame getDialogOwner() {
        return frame;
    }

    public WorkbenchMenuBar getMenuBar() {
        return menuBar;
    }

    public WorkbenchFrame createWorkbenchFrame(String prefsKey, JComponent content,
            JMenuBar frameMenuBar, boolean resizable, boolean closable) {
        // Each frame gets the shared preferences, and its bounds are keyed by prefsKey.
        WorkbenchFrameImpl workbenchFrame = new WorkbenchFrameImpl(prefs, prefsKey, content,
                frameMenuBar, resizable, closable);
        // Internal frames start hidden, so the caller must make the returned frame visible.
        desktop.add(workbenchFrame);
        return workbenchFrame;
    }

    public void reportError(String message) {
        LOG.error(message);
        showError(message);
    }

    public void reportError(Throwable throwable) {
        // toString gives the exception's class name and its message, so the dialog shows both.
        LOG.error(throwable.toString(), throwable);
        showError(throwable.toString());
    }

    public void reportError(String message, Throwable throwable) {
        LOG.error(message, throwable);
        // For example, "Save failed" with an IOException reading "disk full" shows as "Save
        // failed", then on the next line "java.io.IOException: disk full".
        showError(message + "\n" + throwable);
    }

    private void showError(String text) {
        // The dialog is modal with the frame's title, and it blocks until the user dismisses it.
        JOptionPane.showMessageDialog(frame, text, frame.getTitle(), JOptionPane.ERROR_MESSAGE);
    }
}
