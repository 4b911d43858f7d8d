/*
 * Fills a vertical panel with a label and text row, a label and field row, and a full-width row,
 * then checks each component's grid constraints and that the rows stay at the top of a tall panel.
 */
package nu.galsalin.swing.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class VerticalPanelTest {

	@Test
	void rowsStackTopDownWithLabelsLeftAndValuesRight() {
		VerticalPanel panel = new VerticalPanel();
		panel.addRow("Name", "Value");
		JTextField field = new JTextField();
		panel.addRow("Field", field);
		JButton across = new JButton("Across");
		panel.addRow(across);
		GridBagLayout layout = (GridBagLayout) panel.getLayout();

		// The panel adds each row's label and then its value, so components 0 and 1 belong to the
		// first row.
		JLabel label = (JLabel) panel.getComponent(0);
		JLabel value = (JLabel) panel.getComponent(1);
		assertEquals("Name", label.getText());
		assertEquals("Value", value.getText());
		assertEquals(0, layout.getConstraints(label).gridx);
		assertEquals(1, layout.getConstraints(value).gridx);

		GridBagConstraints fieldConstraints = layout.getConstraints(field);
		// The second call to addRow places its components in grid row 1.
		assertEquals(1, fieldConstraints.gridy);
		assertEquals(GridBagConstraints.HORIZONTAL, fieldConstraints.fill);
		assertTrue(fieldConstraints.weightx > 0);

		GridBagConstraints acrossConstraints = layout.getConstraints(across);
		// A single-component row spans both columns.
		assertEquals(2, acrossConstraints.gridy);
		assertEquals(2, acrossConstraints.gridwidth);

		// the rows keep to the top: only what follows the last row takes the height
		panel.setSize(300, 1000);
		// With the panel 1000 pixels tall, the glue below the last row takes up the spare height,
		// because only it has a vertical weight.
		panel.doLayout();
		// The first label sits at the panel's top inset plus the 2-pixel top inset its constraints
		// give it.
		assertEquals(panel.getInsets().top + 2, label.getY());
		assertTrue(across.getY() < 200);
	}
}
