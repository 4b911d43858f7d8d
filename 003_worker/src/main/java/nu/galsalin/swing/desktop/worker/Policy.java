package nu.galsalin.swing.desktop.worker;

/**
 * All methods in the <code>SwingWorker</code> interface must declare their
 * EventQueue policy.
 * 
 */
public enum Policy {

	/**
	 * This invocation is running on the EventQueue.
	 */
	EVENT_QUEUE,

	/**
	 * This invocation is not running on the EventQueue.
	 */
	NOT_EVENT_QUEUE;
}
