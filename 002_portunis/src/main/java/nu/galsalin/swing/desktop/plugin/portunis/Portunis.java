/*
 * Launches the desktop application. main builds the object, and run shows a splash image, gets the
 * Workbench service from the default Gaderian registry, registers this object as its listener and
 * starts it. The splash is disposed once workbench.start() returns. The start callback sets the
 * window title and icon.
 */
package nu.galsalin.swing.desktop.plugin.portunis;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import nu.galsalin.swing.desktop.Workbench;
import nu.galsalin.swing.desktop.WorkbenchListener;

import org.ops4j.gaderian.Registry;
import org.ops4j.gaderian.impl.RegistryBuilder;

public final class Portunis implements WorkbenchListener {

    private Workbench workbench;

    private Portunis() {
    }

    public static void main(String[] args) {
        Portunis app = new Portunis();
        app.run();
    }

    private void run() {
        JFrame splashFrame = new JFrame("Portunis");
        splashFrame.setUndecorated(true);

        URL splashURL = getClass().getResource("/nu/galsalin/swing/desktop/plugin/keystore/resources/splash.png");

        ImageIcon splashImageIcon = new ImageIcon(splashURL);
        splashFrame.getContentPane().add(new JLabel(splashImageIcon));
        splashFrame.pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the splash on the screen: on a 1920-pixel-wide screen, a 400-pixel splash gets x
        // = 960 - 200 = 760.
        splashFrame.setLocation(screenSize.width / 2 - splashFrame.getWidth() / 2, screenSize.height / 2 - splashFrame.getHeight() / 2);
        splashFrame.setVisible(true);

        Registry registry = RegistryBuilder.constructDefaultRegistry();

        workbench = (Workbench) registry.getService("nu.galsalin.swing.desktop.Workbench", Workbench.class);

        // The field is assigned and the listener is added before workbench.start(), so start below
        // finds a non-null workbench whenever it is called after this point.
        workbench.addWorkBenchListener(this);

        workbench.start();

        splashFrame.dispose();
    }

    public void close() {
    }

    public void start() {
        workbench.setTitle("Zoom KeyStore Manager");

        URL url = getClass().getResource(
                "/nu/galsalin/swing/desktop/plugin/keystore/resources/keystore.png");

        ImageIcon icon = new ImageIcon(url);

        ArrayList<ImageIcon> icons = new ArrayList<ImageIcon>();

        icons.add(icon);

        workbench.setIcon(icons);
    }
}
