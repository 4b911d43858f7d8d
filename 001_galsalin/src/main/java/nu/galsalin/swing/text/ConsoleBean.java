/*
 * Shows read-only console output in a scrolling text pane, colouring each message by one of four
 * named styles. All writes go through append, which queues the insert on the event dispatch
 * thread. The colour setters rebuild the styles, so later messages use the new colours.
 */
package nu.galsalin.swing.text;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * A simple console bean with varios styles of output.
 */
public class ConsoleBean extends JComponent {
	/**
	 * Keys into the document's style table. The warn, error and info styles all derive from the
	 * default style.
	 */
	private static final String DEFAULT_STYLE_NAME = "default";
	private static final String WARN_STYLE_NAME = "warn";
	private static final String ERROR_STYLE_NAME = "error";
	private static final String INFO_STYLE_NAME = "info";
		
	private BorderLayout mainLayout = new BorderLayout();
	private JScrollPane contentScrollPane = new JScrollPane();
	private JTextPane textPane = new JTextPane();
	
	/**
	 * Stays null when the text pane's document is not a DefaultStyledDocument.
	 */
	private DefaultStyledDocument document;
	

	private Color warningColor = Color.PINK;
	private Color errorColor = Color.RED;
	private Color defaultColor = Color.BLACK;
	private Color infoColor = Color.GREEN;
	
	public ConsoleBean() {
		super();
		initialize();
	}
	
	/**
	 * The scroll pane and text pane are added only when a styled document is available. Otherwise
	 * the component shows just an error label.
	 */
	private void initialize() {
		this.setLayout(mainLayout);
		textPane.setEditable(false);
		textPane.setContentType("text/plain");
		
		Document doc = textPane.getDocument();
		if(doc instanceof DefaultStyledDocument) {
			document = (DefaultStyledDocument)doc;
			setupStyles();
			
			this.add(contentScrollPane, BorderLayout.CENTER);
			contentScrollPane.getViewport().add(textPane);

		} else {
			this.add(new JLabel("E R R O R: Unable to create default document"));
		}
	}
	
	/**
	 * Each style is removed before being added again, so a colour change replaces the old
	 * definition rather than colliding with it. The child styles inherit from the default style
	 * and override only the foreground colour.
	 */
	private void setupStyles() {
		document.removeStyle(DEFAULT_STYLE_NAME);
		Style defaultStyle = document.addStyle(DEFAULT_STYLE_NAME, null);
		StyleConstants.setForeground(defaultStyle, defaultColor);
		
		document.removeStyle(WARN_STYLE_NAME);
		Style warningStyle = document.addStyle(WARN_STYLE_NAME, defaultStyle);
		StyleConstants.setForeground(warningStyle, this.warningColor);
		
		document.removeStyle(ERROR_STYLE_NAME);
		Style errorStyle = document.addStyle(ERROR_STYLE_NAME, defaultStyle);
		StyleConstants.setForeground(errorStyle, this.errorColor);

		document.removeStyle(INFO_STYLE_NAME);
		Style infoStyle = document.addStyle(INFO_STYLE_NAME, defaultStyle);
		StyleConstants.setForeground(infoStyle, this.infoColor);
	}
	
	
	/**
	 * Goes through print, so the text is written in the default style with a trailing newline.
	 */
	public void println(String message) {
		print(message + "\n");
	}
	
	public void print(String message) {
		append(message, DEFAULT_STYLE_NAME);
	}
	
	public void warn(String message) {
		// Adds a space before the newline, unlike error. Info adds no newline at all.
		append(message + " \n", WARN_STYLE_NAME);
	}
	
	public void error(String message) {
		append(message + "\n", ERROR_STYLE_NAME);
	}
	
	public void info(String message) {
		append(message, INFO_STYLE_NAME);
	}

	/**
	 * Queues the insert with invokeLater, so any thread may call this, and messages appear in the
	 * order they were queued.
	 */
	private void append(final String message, final String styleName) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				Style style = document.getStyle(styleName);
				try {
					// The end position sits one past the document's implicit final newline, so
					// subtracting one inserts just before it. For example, an empty document has
					// end offset 1, so the text is inserted at offset 0.
					document.insertString(document.getEndPosition().getOffset() - 1, message, style);
				} catch (BadLocationException exc) {
					exc.printStackTrace();
				} 
			}
			
		});
	}

	
	public Color getWarningColor() {
		return warningColor;
	}


	/**
	 * This and the other colour setters rebuild all four styles, not only the one that changed.
	 */
	public void setWarningColor(Color warningColor) {
		this.warningColor = warningColor;
		setupStyles();
	}


	public Color getErrorColor() {
		return errorColor;
	}


	public void setErrorColor(Color errorColor) {
		this.errorColor = errorColor;
		setupStyles();
	}


	public Color getDefaultColor() {
		return defaultColor;
	}


	public void setDefaultColor(Color defaultColor) {
		this.defaultColor = defaultColor;
		setupStyles();
	}


	public Color getInfoColor() {
		return infoColor;
	}


	public void setInfoColor(Color infoColor) {
		this.infoColor = infoColor;
		setupStyles();
	}
	
	
}
