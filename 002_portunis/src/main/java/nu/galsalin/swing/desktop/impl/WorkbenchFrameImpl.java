/*
 * Wraps an internal frame that restores its bounds from the preferences when it is created and
 * saves them when it closes. Its internal frame listener tells each registered listener once
 * before the frame is disposed and again after it has closed and its bounds are saved.
 */
package nu.galsalin.swing.desktop.impl;

import java.awt.Rectangle;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import nu.galsalin.swing.desktop.WorkbenchFrame;
import nu.galsalin.swing.desktop.WorkbenchFrameListener;
import nu.galsalin.swing.desktop.common.BackendException;
import nu.galsalin.swing.desktop.preferences.Preferences;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A workbench frame on an internal frame. Its bounds are restored from the preferences under its
 * key, as "x,y,width,height", and saved there when it closes.
 */
class WorkbenchFrameImpl extends JInternalFrame implements WorkbenchFrame {

    private static final long serialVersionUID = -7316468870215329442L;

    private static final Log LOG = LogFactory.getLog(WorkbenchFrameImpl.class);

    /**
     * A copy-on-write list lets a listener register another listener while the list is being
     * walked, without a ConcurrentModificationException.
     */
    private final List<WorkbenchFrameListener> frameListeners = new CopyOnWriteArrayList<WorkbenchFrameListener>();

    WorkbenchFrameImpl(final Preferences prefs, final String prefsKey, JComponent content,
            JMenuBar menuBar, boolean resizable, boolean closable) {
        // No title; the resizable flag also decides whether the frame can be maximized, and it can
        // always be iconified.
        super(null, resizable, closable, resizable, true);
        getContentPane().add(content);
        setJMenuBar(menuBar);
        // Disposing on close is what makes internalFrameClosed fire, and with it the saving of the
        // bounds.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        try {
            // A saved "30,40,640,480" gives x 30, y 40, width 640 and height 480.
            String[] bounds = prefs.getString(prefsKey).split(",");
            setBounds(Integer.parseInt(bounds[0]), Integer.parseInt(bounds[1]),
                    Integer.parseInt(bounds[2]), Integer.parseInt(bounds[3]));
        } catch (BackendException exc) {
            // nothing saved yet: the frame takes its preferred size
            pack();
        }
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosing(InternalFrameEvent e) {
                // Fires on a close request, before the frame is disposed.
                for (WorkbenchFrameListener listener : frameListeners) {
                    listener.frameWillDispose(WorkbenchFrameImpl.this);
                }
            }

            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                // Saved in the same "x,y,width,height" form that the constructor reads back, so
                // the next frame under this key opens where this one was.
                Rectangle bounds = getBounds();
                try {
                    prefs.setString(prefsKey, bounds.x + "," + bounds.y + "," + bounds.width + ","
                            + bounds.height);
                } catch (BackendException exc) {
                    // A failed save is only logged, so the frameClosed listeners below still run.
                    LOG.warn("The bounds of the frame could not be saved", exc);
                }
                for (WorkbenchFrameListener listener : frameListeners) {
                    listener.frameClosed(WorkbenchFrameImpl.this);
                }
            }
        });
    }

    public void addFrameListener(WorkbenchFrameListener listener) {
        frameListeners.add(listener);
    }
}
