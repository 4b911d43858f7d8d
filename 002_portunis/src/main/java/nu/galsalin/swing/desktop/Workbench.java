package nu.galsalin.swing.desktop;

import java.awt.Frame;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * The main window that plug-ins add their menus and frames to.
 */
public interface Workbench {

    /**
     * Registers a listener that is told when the workbench starts and closes.
     */
    public void addWorkBenchListener(WorkbenchListener listener);

    /**
     * Shows the workbench and starts every registered listener.
     */
    public void start();

    /**
     * WorkbenchImpl also uses the title as the caption of its error dialogs.
     */
    public void setTitle(String title);

    /**
     * Sets the window icons, in the sizes that the list holds.
     */
    public void setIcon(List<ImageIcon> icons);

    /**
     * @return the reporter that shows errors to the user
     */
    public ErrorReporter getErrorReporter();

    /**
     * @return the window that owns the dialogs of the workbench
     */
    public Frame getDialogOwner();

    /**
     * There is one bar for the life of the workbench. Menus are added by key, and a repeated key
     * replaces the earlier menu in its place.
     */
    public WorkbenchMenuBar getMenuBar();

    /**
     * Creates a frame on the workbench's desktop. Its bounds are kept in the preferences under
     * prefsKey from one frame to the next.
     */
    public WorkbenchFrame createWorkbenchFrame(String prefsKey, JComponent content,
            JMenuBar menuBar, boolean resizable, boolean closable);
}
