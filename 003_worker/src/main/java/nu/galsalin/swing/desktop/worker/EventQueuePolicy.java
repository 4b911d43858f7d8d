package nu.galsalin.swing.desktop.worker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to mark <code>SwingWorker</code> method for EventQueue policy
 * use.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventQueuePolicy {

	/**
	 * Policy to implement on a method.
	 */
	Policy value();
}
