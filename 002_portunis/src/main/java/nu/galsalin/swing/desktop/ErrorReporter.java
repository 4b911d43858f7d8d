package nu.galsalin.swing.desktop;

/**
 * Shows errors to the user.
 */
public interface ErrorReporter {

    public void reportError(String message);

    /**
     * The text shown is taken from the throwable itself.
     */
    public void reportError(Throwable throwable);

    public void reportError(String message, Throwable throwable);
}
