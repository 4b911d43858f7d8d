package nu.galsalin.swing.desktop.worker;

/**
 * Interface to discern the methods ment to execut on the event queue or in
 * another thread.
 */
public interface SwingWorker<E, W, C> {

	/**
	 * An implementing instance must initate the Swing worker on an Event object
	 * passed.
	 */
	@EventQueuePolicy(Policy.EVENT_QUEUE)
	void event(final E event);

	/**
	 * An implementing instance must define work to be run on another thread
	 * than the <code>EventQueue</code>.
	 */
	@EventQueuePolicy(Policy.NOT_EVENT_QUEUE)
	void doWork(final W object);

	/**
	 * An implementing instance must do any post-nullary callback from the
	 * processed value obtained from the doWork(Object) method.
	 * 
	 */
	@EventQueuePolicy(Policy.EVENT_QUEUE)
	void callback(C value);
}
