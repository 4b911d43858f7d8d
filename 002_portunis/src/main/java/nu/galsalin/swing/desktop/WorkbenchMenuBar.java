package nu.galsalin.swing.desktop;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The workbench's menu bar, holding one menu for each key.
 */
public class WorkbenchMenuBar extends JMenuBar {

    private static final long serialVersionUID = 6104837215693360187L;

    private final Map<String, JMenu> menus = new HashMap<String, JMenu>();

    /**
     * Adds the menu under the key, in the place of the menu already under that key if there is
     * one.
     */
    public void addMenu(String key, JMenu menu) {
        JMenu oldMenu = menus.put(key, menu);
        // -1 appends at the end. A replaced menu keeps the old menu's place.
        int index = -1;
        if (oldMenu != null) {
            // The index is read before the remove, which would shift the later menus.
            index = getComponentIndex(oldMenu);
            remove(oldMenu);
        }
        add(menu, index);
        // Menus may change after the bar is shown, so it is laid out and painted again.
        revalidate();
        repaint();
    }
}
