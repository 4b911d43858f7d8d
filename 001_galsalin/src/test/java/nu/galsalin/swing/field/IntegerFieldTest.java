/*
 * Types into an integer field and checks that its label turns red with an error tool tip, and goes
 * back to its saved look once the text is a valid number again.
 */
package nu.galsalin.swing.field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class IntegerFieldTest {

	@Test
	void labelShowsTheStateAsTextIsTyped() throws Exception {
		JLabel label = new JLabel("Port");
		Color labelColor = label.getForeground();
		IntegerField field = new IntegerField(label, 10);

		// Inserting through the document, not setText, shows that every document edit triggers
		// validation.
		field.getDocument().insertString(0, "80x", null);
		assertEquals(Color.RED, label.getForeground());
		assertNotNull(label.getToolTipText());
		assertEquals(label.getToolTipText(), field.getToolTipText());

		// Removing one character at offset 2 drops the "x" and leaves "80", which passes; the
		// label had no tool tip, so both tool tips return to null.
		field.getDocument().remove(2, 1);
		assertEquals(labelColor, label.getForeground());
		assertNull(label.getToolTipText());
		assertNull(field.getToolTipText());

		// Empty text counts as a failed validation.
		field.setText("");
		assertEquals(Color.RED, label.getForeground());
	}
}
