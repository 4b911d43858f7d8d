package nu.galsalin.swing.desktop.common;

/**
 * Thrown when a backend, such as the preferences store, fails.
 */
public class BackendException extends Exception {

    private static final long serialVersionUID = -4520385760172945210L;

    public BackendException(String message) {
        super(message);
    }

    /**
     * The message becomes the cause's toString.
     */
    public BackendException(Throwable cause) {
        super(cause);
    }
}
