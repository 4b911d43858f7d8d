package nu.galsalin.swing.desktop.common.action;

import nu.galsalin.swing.action.AbstractTypedAction;
import nu.galsalin.swing.desktop.plugin.portunis.Utils;

import org.ops4j.gaderian.Messages;

/**
 * An action whose name, tool tip and icon come from messages.
 */
public abstract class WorkbenchMessageAction extends AbstractTypedAction {

    private static final long serialVersionUID = 2904757170395830442L;

    /** The messages of the action. */
    protected Messages messages;

    public WorkbenchMessageAction(Messages messages) {
        super();
        // Each setter looks its key up at call time in whatever messages holds then.
        this.messages = messages;
    }

    public void setNameFromMessages(String key) {
        setName(messages.getMessage(key));
    }

    public void setToolTipFromMessages(String key) {
        setToolTip(messages.getMessage(key));
    }

    /**
     * Sets the icon from the class path resource that the message names.
     */
    public void setIconFromMessages(String key) {
        setIcon(Utils.getIconFromMessages(messages, key));
    }
}
