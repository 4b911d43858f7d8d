/*
 * Adds entries one at a time to a two-column string table model and checks how they fill rows,
 * when change events fire and how the constructor rejects bad column lists.
 */
package nu.galsalin.swing.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

class StringTableModelTest {

	@Test
	void entriesFillRowsColumnByColumn() {
		StringTableModel model = new StringTableModel(new String[] {"Alias", "Type"});
		List<TableModelEvent> events = new ArrayList<TableModelEvent>();
		model.addTableModelListener(events::add);

		// A row exists as soon as its first entry arrives, and its unfilled column reads as "",
		// but no event fires until the row is complete.
		model.addEntry("one");
		assertEquals(0, events.size(), "no event before the row is complete");
		assertEquals(1, model.getRowCount());
		assertEquals("", model.getValueAt(0, 1));

		model.addEntry("cert");
		model.addEntry("two");
		model.addEntry("key");
		// Four entries fill two rows of two columns, and each row fires one event when its last
		// column is filled.
		assertEquals(2, events.size());
		assertEquals(2, model.getRowCount());
		assertEquals("two", model.getValueAt(1, 0));
		assertEquals("key", model.getValueAt(1, 1));
		assertEquals("Type", model.getColumnName(1));

		model.clear();
		// Clearing fires a single event of its own.
		assertEquals(3, events.size());
		assertEquals(0, model.getRowCount());
	}

	@Test
	void needsAtLeastOneColumn() {
		// Both an empty array and a null array are refused.
		assertThrows(IllegalArgumentException.class, () -> new StringTableModel(new String[0]));
		assertThrows(IllegalArgumentException.class, () -> new StringTableModel(null));
	}
}
