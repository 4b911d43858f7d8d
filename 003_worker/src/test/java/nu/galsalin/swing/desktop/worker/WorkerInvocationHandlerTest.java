/*
 * Tests WorkerInvocationHandler behind a java.lang.reflect.Proxy over a CountingWorker. An action
 * event should reach event on the event queue, doWork off it and callback back on it. Methods
 * marked with EventQueuePolicy should run on the queue or off it as marked, and still hand results
 * and checked exceptions back to the caller.
 */
package nu.galsalin.swing.desktop.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class WorkerInvocationHandlerTest {

	/**
	 * A worker that counts the characters of the event's command off the event queue.
	 */
	static class CountingWorker extends AbstractSwingWorkerActionListener<String, Integer> implements Counting {
		/**
		 * The proxy, set by proxy(). Each step calls the next through it rather than through this,
		 * so every hop passes the handler and can change threads.
		 */
		Counting self;
		/**
		 * Released by callback so the test thread can wait for the whole chain to finish.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		boolean eventOnQueue;
		/**
		 * Starts true so that the assertFalse on it fails if doWork never runs.
		 */
		boolean workOnQueue = true;
		boolean callbackOnQueue;
		Integer result;

		public void event(ActionEvent event) {
			eventOnQueue = EventQueue.isDispatchThread();
			self.doWork(event.getActionCommand());
		}

		public void doWork(String command) {
			workOnQueue = EventQueue.isDispatchThread();
			self.callback(command.length());
		}

		public void callback(Integer value) {
			callbackOnQueue = EventQueue.isDispatchThread();
			result = value;
			done.countDown();
		}

		public int count(String text) throws IOException {
			if (text == null) {
				throw new IOException("nothing to count");
			}
			return text.length();
		}

		public boolean onQueue() throws IOException {
			return EventQueue.isDispatchThread();
		}
	}

	interface Counting extends SwingWorker<ActionEvent, String, Integer>, ActionListener {
		@EventQueuePolicy(Policy.EVENT_QUEUE)
		int count(String text) throws IOException;

		@EventQueuePolicy(Policy.NOT_EVENT_QUEUE)
		boolean onQueue() throws IOException;
	}

	private static Counting proxy(CountingWorker worker) {
		worker.self = (Counting) Proxy.newProxyInstance(Counting.class.getClassLoader(),
				new Class<?>[] {Counting.class}, new WorkerInvocationHandler(worker));
		return worker.self;
	}

	@Test
	void actionRunsEventAndCallbackOnTheQueueAndWorkOffIt() throws Exception {
		CountingWorker worker = new CountingWorker();
		Counting counting = proxy(worker);

		EventQueue.invokeLater(() -> counting.actionPerformed(new ActionEvent(this, 0, "load")));

		assertTrue(worker.done.await(10, TimeUnit.SECONDS));
		assertTrue(worker.eventOnQueue);
		assertFalse(worker.workOnQueue);
		assertTrue(worker.callbackOnQueue);
		// "load" has 4 characters, the length that doWork passes to callback.
		assertEquals(4, worker.result);
	}

	@Test
	void resultsAndExceptionsComeBackToTheCaller() throws Exception {
		Counting counting = proxy(new CountingWorker());

		assertEquals(5, counting.count("store"));
		assertThrows(IOException.class, () -> counting.count(null));

		boolean[] onQueue = new boolean[1];
		// Calling from the event queue shows that a NOT_EVENT_QUEUE method still leaves the queue
		// and that the IOException still reaches the caller. The checked exception of onQueue is
		// wrapped because Runnable cannot throw it.
		EventQueue.invokeAndWait(() -> {
			assertThrows(IOException.class, () -> counting.count(null));
			try {
				onQueue[0] = counting.onQueue();
			} catch (IOException exc) {
				throw new IllegalStateException(exc);
			}
		});
		assertFalse(onQueue[0]);
	}
}
