package nu.galsalin.swing.desktop;

/**
 * A part of the program that the registry builds and that joins the workbench.
 */
public interface PlugIn {

    /**
     * Called once the plug-in is built, before the workbench starts.
     */
    public void initialize() throws Exception;

    /**
     * Unlike initialize, start and close declare no checked exceptions.
     */
    public void start();

    public void close();
}
