package nu.galsalin.swing.desktop;

import javax.swing.Icon;

/**
 * A frame on the workbench's desktop.
 */
public interface WorkbenchFrame {

    public void setTitle(String title);

    public void setFrameIcon(Icon icon);

    /**
     * Frames are created hidden, so call this with true to show one.
     */
    public void setVisible(boolean visible);

    /**
     * This brings the frame above the others on the desktop.
     */
    public void moveToFront();

    /**
     * Registers a listener that is told when the frame closes.
     */
    public void addFrameListener(WorkbenchFrameListener listener);
}
