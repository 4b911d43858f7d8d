package nu.galsalin.swing.action;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * A typed abstract action class that handles creation of names, tool tips,
 * accelerator keys, mnemonics and icons provided with the action.
 */
public abstract class AbstractTypedAction extends AbstractAction {
	private static final long serialVersionUID = -3956387600680656685L;
	
	/**
	 * Creates a new typed action. 
	 */
	public AbstractTypedAction() {
		// Placeholder name shown until setName is called.
		super("<<<name not set>>>");
	}
	
	/**
	 * Sets the name of the action.
	 * 
	 * @param name The name of the action.
	 */
	public void setName(String name) {
		putValue(Action.NAME, name);
	}
	
	/**
	 * Sets a tool tip that is shown over an object registered for this action,
	 * 
	 * @param tooltip Tool tip to show.
	 */
	public void setToolTip(String tooltip) {
		putValue(Action.SHORT_DESCRIPTION, tooltip);
	}
	
	/**
	 * Sets the accelerator key for this action.
	 * 
	 * @param keyEvent the key event
	 * @param keyEventMask the key event mask
	 * @see java.awt.event.KeyEvent
	 */
	public void setAcceleratorKey(int keyEvent, int keyEventMask) {
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyEvent, keyEventMask));
	}
	
	/**
	 * Sets the mnemonic key for this action.
	 * 
	 * @param keyEvent the key event
	 * @see java.awt.event.KeyEvent
	 */
	public void setMnemonicKey(int keyEvent) {
		// Swing reads MNEMONIC_KEY as an Integer key code from java.awt.event.KeyEvent.
		putValue(Action.MNEMONIC_KEY, new Integer(keyEvent));
	}
	
	/**
	 * Sets the icon to use for this action.
	 * 
	 * @param icon The icon.
	 */
	public void setIcon(Icon icon) {
		// A null icon is ignored, so an icon once set can't be cleared through this method.
		if(icon != null) {
			putValue(Action.SMALL_ICON, icon);
		}
	}
}
