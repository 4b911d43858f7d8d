package nu.galsalin.swing.desktop;

/**
 * Told when the workbench starts and when it closes.
 */
public interface WorkbenchListener {

    /**
     * Called on the event queue when the workbench starts.
     */
    public void start();

    /**
     * Called when the workbench closes.
     */
    public void close();
}
