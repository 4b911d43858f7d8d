package nu.galsalin.swing.desktop.worker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Transition class for swing worker and ActionListener transistion.
 */
public abstract class AbstractSwingWorkerActionListener<W, C> implements SwingWorker<ActionEvent, W, C>,
		ActionListener {

	/**
	 * Every action event starts the worker through event, whose policy requires the event dispatch
	 * thread.
	 */
	public void actionPerformed(ActionEvent e) {
		event(e);
	}
}
