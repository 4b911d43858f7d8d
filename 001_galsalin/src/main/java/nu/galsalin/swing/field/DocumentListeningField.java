package nu.galsalin.swing.field;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * A text field that is told of every change to its document.
 */
public abstract class DocumentListeningField extends JTextField {
	private static final long serialVersionUID = 4180917270415329442L;

	/**
	 * @param doc
	 * @param text
	 * @param columns
	 */
	public DocumentListeningField(Document doc, String text, int columns) {
		super(doc, text, columns);
		// The text given to super is inserted before the listener is added, so the initial text
		// never calls documentChanged.
		listenToDocument();
	}

	/**
	 * @param columns
	 */
	public DocumentListeningField(int columns) {
		super(columns);
		listenToDocument();
	}

	/**
	 * @param text
	 * @param columns
	 */
	public DocumentListeningField(String text, int columns) {
		super(text, columns);
		listenToDocument();
	}

	/**
	 * @param text
	 */
	public DocumentListeningField(String text) {
		super(text);
		listenToDocument();
	}

	public DocumentListeningField() {
		super();
		listenToDocument();
	}

	/**
	 * Called after each insert, remove or change of the document.
	 */
	protected abstract void documentChanged();

	/**
	 * Only the document present at construction is listened to. Inserts, removes and attribute
	 * changes all go to the one method.
	 */
	private void listenToDocument() {
		getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				documentChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				documentChanged();
			}

			public void changedUpdate(DocumentEvent e) {
				documentChanged();
			}
		});
	}
}
