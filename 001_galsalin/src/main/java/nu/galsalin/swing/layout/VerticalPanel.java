package nu.galsalin.swing.layout;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel that stacks rows from the top down, with the labels in a left column and the values
 * filling the right one.
 */
public class VerticalPanel extends JPanel {
	private static final long serialVersionUID = -6415930458829512201L;

	/**
	 * Takes the space below the last row, so that the rows stay at the top.
	 */
	private final Component filler = Box.createGlue();
	/**
	 * This is the index of the next row and the gridy of whatever is added next.
	 */
	private int rows = 0;

	public VerticalPanel() {
		super(new GridBagLayout());
	}

	/**
	 * Adds a row with a label and a value text.
	 */
	public void addRow(String label, String value) {
		addRow(new JLabel(label), new JLabel(value));
	}

	/**
	 * Adds a row with a label text and a value component.
	 */
	public void addRow(String label, JComponent value) {
		addRow(new JLabel(label), value);
	}

	/**
	 * Adds a row with a label in the left column and a value in the right one.
	 */
	public void addRow(JComponent label, JComponent value) {
		// The label has no weight, so the value column takes all the extra width.
		add(label, constraints(0, 1, 0.0));
		add(value, constraints(1, 1, 1.0));
		endRow();
	}

	/**
	 * Adds a component as a row across both columns.
	 */
	public void addRow(JComponent component) {
		add(component, constraints(0, 2, 1.0));
		endRow();
	}

	private GridBagConstraints constraints(int column, int width, double weight) {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = column;
		constraints.gridy = rows;
		constraints.gridwidth = width;
		constraints.weightx = weight;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		// Only weighted cells stretch, so labels keep their preferred width.
		constraints.fill = weight > 0 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
		// Two pixels on each side, so neighbouring rows sit four pixels apart.
		constraints.insets = new Insets(2, 2, 2, 2);
		return constraints;
	}

	private void endRow() {
		rows++;
		// The filler moves below the newest row. Removing it before it was first added does
		// nothing.
		remove(filler);
		GridBagConstraints constraints = constraints(0, 2, 0.0);
		// Only the filler has vertical weight, so it takes all spare height and the rows keep
		// their preferred heights at the top. After three rows it sits at gridy 3.
		constraints.weighty = 1.0;
		add(filler, constraints);
	}
}
