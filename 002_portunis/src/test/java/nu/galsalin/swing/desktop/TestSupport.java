package nu.galsalin.swing.desktop;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

import org.ops4j.gaderian.Registry;
import org.ops4j.gaderian.impl.RegistryBuilder;

/**
 * Builds what the tests need as the program builds it, makes keystores with the JDK's keytool,
 * and finds and drives Swing components, modal dialogs among them, from the test's thread.
 */
public final class TestSupport {

    /**
     * The registry is built on first use and then shared by every test in the JVM.
     */
    private static Registry registry;

    private TestSupport() {
    }

    /**
     * A service of the one registry that the tests share.
     */
    public static synchronized <T> T service(String id, Class<T> type) {
        // The build happens inside the synchronized method, so tests running in parallel still
        // build only one registry.
        if (registry == null) {
            registry = RegistryBuilder.constructDefaultRegistry();
        }
        // The fixed prefix is added here, so callers pass only the short id, such as "Messages".
        return type.cast(registry.getService("nu.galsalin.swing.desktop." + id, type));
    }

    /**
     * A keystore of the type with one key entry, alias "key", under the password.
     */
    public static File keyStore(Path folder, String name, String type, String password) throws Exception {
        File file = folder.resolve(name).toFile();
        // Every value is given on the command line, so keytool asks nothing. The key password is
        // the store password, and the certificate is valid for 30 days.
        keytool("-genkeypair", "-alias", "key", "-keyalg", "EC", "-dname", "CN=" + name, "-validity", "30",
                "-keystore", file.getPath(), "-storetype", type, "-storepass", password, "-keypass", password);
        return file;
    }

    /**
     * The certificate of a keystore's key entry as a PEM .crt file.
     */
    public static File certificate(File keyStore, String type, String password) throws Exception {
        // The certificate lands next to the keystore, for example store.jks.crt.
        File file = new File(keyStore.getPath() + ".crt");
        keytool("-exportcert", "-rfc", "-alias", "key", "-keystore", keyStore.getPath(), "-storetype", type,
                "-storepass", password, "-file", file.getPath());
        return file;
    }

    /**
     * Loads a JKS keystore file with the password.
     */
    public static KeyStore load(File file, String password) throws Exception {
        // Only JKS is loaded here, so a PKCS12 file needs its own KeyStore type.
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(file)) {
            keyStore.load(in, password.toCharArray());
        }
        return keyStore;
    }

    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        // This is the keytool of the JVM running the tests, not whichever one is on the PATH.
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        // Errors are merged into the output, and the output is read to the end before waitFor, so
        // a full pipe cannot stall the tool. The output becomes the failure message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new IllegalStateException(output);
        }
    }

    /**
     * Code that the tests run on the event queue.
     */
    public interface Code {
        void run() throws Exception;
    }

    /**
     * Runs the code on the event queue, waits for it, and throws what it threw.
     */
    public static void onQueue(Code code) throws Exception {
        // This code is already on the queue, so it runs inline, because invokeAndWait throws when
        // called from the dispatch thread.
        if (EventQueue.isDispatchThread()) {
            code.run();
            return;
        }
        AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        EventQueue.invokeAndWait(() -> {
            try {
                code.run();
            } catch (Throwable thrown) {
                failure.set(thrown);
            }
        });
        if (failure.get() instanceof Error) {
            throw (Error) failure.get();
        } else if (failure.get() != null) {
            // Anything that is not an Error is taken to be an Exception, the only kind Code.run
            // declares.
            throw (Exception) failure.get();
        }
    }

    /**
     * The first component of the type below the container that passes the test, or null.
     */
    public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
        // The search is depth first in component order, and the container itself is never tested.
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                // a menu keeps its items in its popup
                T found = find(child instanceof JMenu ? ((JMenu) child).getPopupMenu() : (Container) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits until a showing dialog holds a component of the type that passes the test.
     */
    public static <T extends Component> T awaitDialog(Class<T> type, Predicate<T> test) throws Exception {
        AtomicReference<T> found = new AtomicReference<T>();
        // The search polls every 50 ms for up to 200 tries, about 10 seconds, before failing.
        for (int tries = 0; tries < 200 && found.get() == null; tries++) {
            Thread.sleep(50);
            onQueue(() -> {
                for (Window window : Window.getWindows()) {
                    // The window itself is tested before its contents, so a dialog class can be
                    // awaited directly.
                    if (window instanceof Dialog && window.isShowing() && found.get() == null) {
                        found.set(type.isInstance(window) && test.test(type.cast(window))
                                ? type.cast(window) : find(window, type, test));
                    }
                }
            });
        }
        if (found.get() == null) {
            throw new AssertionError("No dialog shows a " + type.getSimpleName());
        }
        return found.get();
    }

    /**
     * Waits for an option pane whose message holds the text, and answers it with the option.
     */
    public static void answer(String text, int option) throws Exception {
        // String.valueOf lets a null or non-string message be matched without throwing.
        JOptionPane pane = awaitDialog(JOptionPane.class, p -> String.valueOf(p.getMessage()).contains(text));
        // Setting the value ends the pane's modal wait as a click on that option would.
        onQueue(() -> pane.setValue(option));
    }

    /**
     * Clicks the button with the text below the container, later on the event queue, so that a
     * modal dialog that the click opens does not hold the test up.
     */
    public static void clickLater(Container container, String text) {
        // The button is looked up at click time on the queue, so a missing button fails there and
        // not on the test thread.
        EventQueue.invokeLater(() -> find(container, AbstractButton.class, b -> text.equals(b.getText())).doClick());
    }
}
