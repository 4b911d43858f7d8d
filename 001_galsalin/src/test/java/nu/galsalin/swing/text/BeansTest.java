/*
 * Checks that the console and status bar beans show what they are given in their inner Swing
 * components, and that the status bar's bean info describes one property and four icons.
 */
package nu.galsalin.swing.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

class BeansTest {

	@Test
	void consoleTextReachesItsPane() throws Exception {
		ConsoleBean console = new ConsoleBean();
		console.println("one");
		console.warn("two");
		console.info("three");
		// An empty task run with invokeAndWait returns only after every event queued before it has
		// run, so any updates the beans post to the event queue are in place by now.
		EventQueue.invokeAndWait(() -> { });

		JTextPane pane = find(console, JTextPane.class);
		// The pane's whole text must match exactly, including the space after "two" and no newline
		// after "three".
		assertEquals("one\ntwo \nthree", pane.getDocument().getText(0, pane.getDocument().getLength()));
	}

	@Test
	void statusBarShowsMessageAndWork() throws Exception {
		StatusBarBean statusBar = new StatusBarBean();
		statusBar.setMessage("Loading");
		statusBar.startWorkIndicator();
		EventQueue.invokeAndWait(() -> { });

		assertEquals("Loading", find(statusBar, JLabel.class).getText());
		JProgressBar indicator = find(statusBar, JProgressBar.class);
		// Starting work switches the progress bar to indeterminate mode, and stopping it switches
		// back.
		assertEquals(true, indicator.isIndeterminate());
		statusBar.stopWorkIndicator();
		EventQueue.invokeAndWait(() -> { });
		assertEquals(false, indicator.isIndeterminate());
	}

	@Test
	void beanInfoDescribesMessageAndIcons() {
		StatusBarBeanBeanInfo info = new StatusBarBeanBeanInfo();
		PropertyDescriptor[] properties = info.getPropertyDescriptors();
		// The bean info exposes only "message", and with no read method it is write-only.
		assertEquals(1, properties.length);
		assertEquals("message", properties[0].getName());
		assertNull(properties[0].getReadMethod());

		// Each colour and mono kind must give an icon: 16 pixels wide for the small kinds, 32 for
		// the large ones.
		int[] kinds = {BeanInfo.ICON_COLOR_16x16, BeanInfo.ICON_COLOR_32x32, BeanInfo.ICON_MONO_16x16, BeanInfo.ICON_MONO_32x32};
		int[] sizes = {16, 32, 16, 32};
		for (int n = 0; n < kinds.length; n++) {
			Image icon = info.getIcon(kinds[n]);
			assertNotNull(icon);
			assertEquals(sizes[n], new ImageIcon(icon).getIconWidth());
		}
		// An unknown icon kind yields null.
		assertNull(info.getIcon(-1));
	}

	/**
	 * Searches depth-first in component order and returns the first component of the given type,
	 * or null when none is found.
	 */
	private static <T extends Component> T find(Container container, Class<T> type) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
