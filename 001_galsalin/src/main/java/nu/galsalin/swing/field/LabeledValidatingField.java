package nu.galsalin.swing.field;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.text.Document;

/**
 * A validating field that shows the state of its validation on its label: a failed validation
 * colours the label and puts the message in the tool tips of label and field.
 */
public abstract class LabeledValidatingField extends ValidatingField {
	private static final long serialVersionUID = -2722164914187384545L;

	private static final Color ERROR_COLOR = Color.RED;

	private JLabel fieldLabel;
	private Color labelColor;
	private String labelToolTip;
	private String fieldToolTip;

	/**
	 * @param fieldLabel
	 * @param doc
	 * @param text
	 * @param columns
	 */
	public LabeledValidatingField(JLabel fieldLabel, Document doc, String text, int columns) {
		super(doc, text, columns);
		setFieldLabel(fieldLabel);
	}

	/**
	 * @param fieldLabel
	 * @param columns
	 */
	public LabeledValidatingField(JLabel fieldLabel, int columns) {
		super(columns);
		setFieldLabel(fieldLabel);
	}

	/**
	 * @param fieldLabel
	 * @param text
	 * @param columns
	 */
	public LabeledValidatingField(JLabel fieldLabel, String text, int columns) {
		super(text, columns);
		setFieldLabel(fieldLabel);
	}

	/**
	 * @param fieldLabel
	 * @param text
	 */
	public LabeledValidatingField(JLabel fieldLabel, String text) {
		super(text);
		setFieldLabel(fieldLabel);
	}

	/**
	 * @param fieldLabel
	 */
	public LabeledValidatingField(JLabel fieldLabel) {
		super();
		setFieldLabel(fieldLabel);
	}

	/**
	 * Keeps the label and how label and field looked, so that a passed validation can restore it.
	 */
	private void setFieldLabel(JLabel fieldLabel) {
		// fieldLabel must not be null, since its colour and tool tip are read right away.
		this.fieldLabel = fieldLabel;
		// These are taken once, at construction. A colour or tool tip set on the label later is
		// overwritten by the next validation result.
		labelColor = fieldLabel.getForeground();
		labelToolTip = fieldLabel.getToolTipText();
		fieldToolTip = getToolTipText();
	}

	protected void validationFailed(String message) {
		fieldLabel.setForeground(ERROR_COLOR);
		fieldLabel.setToolTipText(message);
		// Label and field carry the same message, so hovering either shows why the text failed.
		setToolTipText(message);
	}

	protected void validationPassed() {
		// This puts back the values saved at construction, so a tool tip that was null becomes
		// null again.
		fieldLabel.setForeground(labelColor);
		fieldLabel.setToolTipText(labelToolTip);
		setToolTipText(fieldToolTip);
	}
}
