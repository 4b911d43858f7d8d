/*
 * Routes each call made on a proxy to one target instance, picking the thread from the
 * EventQueuePolicy annotation on the called method. invoke either calls the target on the current
 * thread, hands it off without waiting, or hands it off and blocks until a DelayedResultWorker
 * reports back through its monitor. Hand-off without waiting is used only for void methods that
 * declare no exceptions. Threads started by one handler share that handler's ThreadGroup.
 */
package nu.galsalin.swing.desktop.worker;

import java.awt.EventQueue;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Invocation handler implementing the <code>EventQueue</code> worker mechanism.
 * 
 */
public class WorkerInvocationHandler implements InvocationHandler {
	private Log log = LogFactory.getLog(getClass());

	/**
	 * The implemented instance callback.
	 */
	private Object instance;

	private ThreadGroup threadGroup = new ThreadGroup("Worker threads");

	/**
	 * Creates a handler delegating to the given instance.
	 */
	public WorkerInvocationHandler(final Object instance) {
		this.instance = instance;
	}

	/**
	 * Invocation handler implementation.
	 */
	public Object invoke(final Object proxy, final Method method,
			final Object[] args) throws Throwable {
		// The Method given to a proxy handler is the interface method, so this reads annotations
		// from methods such as those in SwingWorker; unannotated methods run on the caller's
		// thread.
		EventQueuePolicy policy = method
				.getAnnotation(EventQueuePolicy.class);
		if (policy == null) {
			return invokeDirectly(method, args);
		}
		if (log.isTraceEnabled()) {
			log.trace("Event queue policy detected for method: "
					+ method.getName());
		}
		// A void method declaring no exceptions has nothing to hand back, so it can be queued and
		// forgotten; e.g. a method returning String, or a void one declaring an exception, yields
		// false and makes the caller wait.
		boolean noDelayedResult = (void.class.equals(method.getReturnType()) && method
				.getExceptionTypes().length == 0);
		switch (policy.value()) {
			case EVENT_QUEUE:
				if (EventQueue.isDispatchThread()) {
					// No functional difference to run
					return invokeDirectly(method, args);
				}
				log
						.trace("Dispatching method call to EventQueue, "
								+ "wait for result: " + noDelayedResult);
				if (noDelayedResult) {
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								method.invoke(instance, args);
							} catch (Exception e) {
								// This exception is thrown on the event dispatch thread, not to
								// the proxy caller, who has already returned.
								throw new IllegalStateException(
										"Worker thread method threw undeclared exception",
										e);
							}
						}
					});
					// Return VOID
					return null;
				}
				DelayedResultWorker worker = new DelayedResultWorker(instance,
						method, args);
				// The caller blocks here until the event dispatch thread has run the worker.
				invokeAndWait(worker, true);
				if (worker.exception != null) {
					throw worker.exception;
				}
				return worker.result;
			case NOT_EVENT_QUEUE:
				// Off the event dispatch thread the call already satisfies the policy, so it falls
				// through to a direct call at the end of this case.
				if (EventQueue.isDispatchThread()) {
					log.trace("Dispatching method call to new thread, "
							+ "wait for result: " + noDelayedResult);
					if (noDelayedResult) {
						// run immediately from within a thread
						Thread t = new Thread(threadGroup, new Runnable() {
							public void run() {
								try {
									method.invoke(instance, args);
								} catch (Exception e) {
									throw new IllegalStateException(
											"Worker thread method threw undeclared exception",
											e);
								}
							}
						});
						t.start();
						// Return VOID
						return null;
					}
					worker = new DelayedResultWorker(instance, method, args);
					invokeAndWait(worker, false);
					if (worker.exception != null) {
						throw worker.exception;
					}
					return worker.result;
				}
				return invokeDirectly(method, args);
		}
		// Reached only by a Policy constant that no case above handles.
		return invokeDirectly(method, args);
	}

	/**
	 * Invokes the method on the caller's thread and throws what the target itself threw, not the
	 * reflective wrapper.
	 */
	private Object invokeDirectly(final Method method, final Object[] args)
			throws Throwable {
		try {
			return method.invoke(instance, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	private void invokeAndWait(final DelayedResultWorker worker,
			final boolean eventQueue) throws InterruptedException {
		if (eventQueue) {
			EventQueue.invokeLater(worker);
		} else {
			Thread t = new Thread(threadGroup, worker);
			t.start();
		}
		worker.waitForResult();
	}

	/**
	 * Helper class to allow for a method to be run delayed and report back
	 * when it is done.
	 * 
	 */
	class DelayedResultWorker implements Runnable {

		private Object result = null;

		private Exception exception = null;

		// Set once the invocation has completed, also when it returned null
		private boolean done = false;

		private Object instance;

		private Method method;

		private Object[] args;

		DelayedResultWorker(final Object instance, final Method method,
				final Object[] args) {
			this.instance = instance;
			this.method = method;
			this.args = args;
		}

		synchronized void setResult(Object result) {
			this.result = result;
		}

		/**
		 * Unwraps the target's own exception so callers see it, but only when the cause is an
		 * Exception; an Error cause stays wrapped.
		 */
		synchronized void setException(Exception e) {
			if ((e instanceof InvocationTargetException)
					&& (e.getCause() != null)
					&& (e.getCause() instanceof Exception)) {
				exception = (Exception) e.getCause();
			} else {
				exception = e;
			}
		}

		synchronized boolean isResult() {
			// done covers a completed call that returned null, which result alone cannot signal.
			return done || (result != null) || (exception != null);
		}

		synchronized void waitForResult() {
			log.trace("Waiting for worker result");
			while (!isResult()) {
				try {
					// wait releases this monitor, letting the synchronized run acquire it and
					// later notify.
					wait();
				} catch (InterruptedException e) {
					// An interrupt is stored as the exception, which makes isResult true and ends
					// the wait early; invoke then throws it.
					setException(e);
				}
			}
			log.trace("Worker result obtained");
		}

		public synchronized void run() {
			try {
				Object resultObject = method.invoke(instance, args);
				setResult(resultObject);
			} catch (Exception e) {
				setException(e);
			} finally {
				done = true;
				notifyAll();
			}
		}
	}

	public String toString() {
		return "Event queue interceptor for : "
				+ instance.getClass().getName();
	}
}
