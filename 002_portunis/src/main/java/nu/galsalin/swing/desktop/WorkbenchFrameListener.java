package nu.galsalin.swing.desktop;

/**
 * Told when a workbench frame closes.
 */
public interface WorkbenchFrameListener {

    /**
     * Called before the frame is disposed.
     */
    public void frameWillDispose(WorkbenchFrame frame);

    /**
     * Called after the frame closed.
     */
    public void frameClosed(WorkbenchFrame frame);
}
