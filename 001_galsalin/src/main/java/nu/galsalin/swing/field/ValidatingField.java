package nu.galsalin.swing.field;

import javax.swing.text.Document;

/**
 * Base class of all validating fields.
 */
public abstract class ValidatingField extends DocumentListeningField {
	private static final long serialVersionUID = 8202027952066644449L;

	/**
	 * @param doc
	 * @param text
	 * @param columns
	 */
	public ValidatingField(Document doc, String text, int columns) {
		super(doc, text, columns);
	}
	
	/**
	 * @param columns
	 */
	public ValidatingField(int columns) {
		super(columns);
	}
	
	/**
	 * @param text
	 * @param columns
	 */
	public ValidatingField(String text, int columns) {
		super(text, columns);
	}
	
	/**
	 * @param text
	 */
	public ValidatingField(String text) {
		super(text);
	}
	
	public ValidatingField() {
		super();
	}

	/**
	 * Contains the result of a validation attempt.
	 */
	public static class ValidationResult {
		/**
		 * Shared instance reused for every successful validation.
		 */
		public static ValidationResult PASSED = new ValidationResult(true, null);
		private boolean passed = false;
		private String message;
		
		public ValidationResult(boolean passed, String message) {
			this.passed = passed;
			this.message = message;
		}

		public ValidationResult(String message) {
			this(false, message);
		}
		
		/**
		 * Always a failed result, carrying the exception's localized message.
		 */
		public ValidationResult(Exception exception) {  
			this(false, exception.getLocalizedMessage());
		}
	}
	
	abstract protected void validationFailed(String message);
	abstract protected void validationPassed();
	abstract protected ValidationResult validateDocument();
	
	/**
	 * Validates the current contents of the field.
	 */
	protected void documentChanged() {
		// Subclasses must never return null; passing is reported through PASSED or a result built
		// with true.
		ValidationResult result = validateDocument();
		
		// A null result is treated as a programming error, not as a failed validation.
		if(result == null) {
			throw new NullPointerException("Validation result may not be null");
		}
		
		if(result.passed) {
			validationPassed();
		} else {
			validationFailed(result.message);
		}
	}
}
