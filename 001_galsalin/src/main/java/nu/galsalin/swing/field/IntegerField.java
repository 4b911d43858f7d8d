package nu.galsalin.swing.field;

import javax.swing.JLabel;
import javax.swing.text.Document;

/**
 * A field that validates its contents as an integer value.
 */
public class IntegerField extends LabeledValidatingField {
	private static final long serialVersionUID = 3395416335393670092L;
	
	/**
	 * @param fieldLabel
	 * @param doc
	 * @param text
	 * @param columns
	 */
	public IntegerField(JLabel fieldLabel, Document doc, String text, int columns) {
		super(fieldLabel, doc, text, columns);
	}
	
	/**
	 * @param fieldLabel
	 * @param columns
	 */
	public IntegerField(JLabel fieldLabel, int columns) {
		super(fieldLabel, columns);
	}
	
	/**
	 * @param fieldLabel
	 * @param text
	 * @param columns
	 */
	public IntegerField(JLabel fieldLabel, String text, int columns) {
		super(fieldLabel, text, columns);
	}
	
	/**
	 * @param fieldLabel
	 * @param text
	 */
	public IntegerField(JLabel fieldLabel, String text) {
		super(fieldLabel, text);
	}
	
	/**
	 * @param fieldLabel
	 */
	public IntegerField(JLabel fieldLabel) {
		super(fieldLabel);
	}

	protected ValidatingField.ValidationResult validateDocument() {
		try {
			// The parsed value is discarded; only whether the whole text parses as an int matters,
			// so blank text, surrounding spaces or values outside the int range fail.
			Integer.parseInt(getText());
			return ValidatingField.ValidationResult.PASSED;
		} catch(NumberFormatException exc) {
			// The exception's localized message becomes the failure text passed to
			// validationFailed.
			return new ValidatingField.ValidationResult(exc);
		}
	}
}
