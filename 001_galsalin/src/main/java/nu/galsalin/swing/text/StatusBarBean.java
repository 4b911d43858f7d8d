/*
 * Shows a one-line status message beside an indeterminate progress bar. The message and the
 * indicator state are changed through invokeLater, so background threads can call the setters.
 */
package nu.galsalin.swing.text;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * A simple status bar bean that displays one line of 
 * text and a work indicator.
 */
public class StatusBarBean extends JComponent {
	private JLabel statusText = new JLabel();
	private JProgressBar workIndicator;
	
	public StatusBarBean() {
		super();
		this.setLayout(new BorderLayout());
		
		workIndicator = new JProgressBar(JProgressBar.HORIZONTAL);
			
		this.add(statusText, BorderLayout.CENTER);
		// The progress bar sits on the west side, and the label fills the remaining width.
		this.add(workIndicator, BorderLayout.WEST);
	}
	
	/**
	 * Only the last message queued stays visible.
	 */
	public void setMessage(final String message) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				statusText.setText(message);
			}
		});
	}
	
	public void startWorkIndicator() {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				workIndicator.setIndeterminate(true);
			}
		});
	}
	
	public void stopWorkIndicator() {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				workIndicator.setIndeterminate(false);
			}
		});
	}
}
