package nu.galsalin.swing.table;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A table model for a table that has strings in each cell.
 */
public class StringTableModel implements TableModel {
	protected Vector<TableModelListener> listeners = new Vector<TableModelListener>();
	ArrayList<ArrayList<Object>> columns;
	String[] headers;
	/**
	 * Index of the column that the next addEntry call fills; it goes back to 0 once a row is
	 * complete.
	 */
	int currentColumn = 0;
	int numColumns = 0;
	
	/**
	 * Creates a new table model with the supplied column names.
	 * 
	 * @param columnNames Column names for the table.
	 * @throws IllegalArgumentException If a null parameter is passed or
	 *   zero length array.
	 */
	public StringTableModel(String[] columnNames) throws IllegalArgumentException {
		if(columnNames == null) {
			throw new IllegalArgumentException("StringTableModel can not be created with a null value for column names.");
		}
		numColumns = columnNames.length;
		if(numColumns < 1) {
			throw new IllegalArgumentException("StringTableModel can not be created with less than one column.");
		}
		
		headers = new String[numColumns];
		// Copied into a new array so later changes to the caller's array don't rename the columns.
		for(int n=0; n<numColumns; ++n) {
			headers[n] = new String(columnNames[n]);
		}
		
		// Builds one empty list per column; it must run after numColumns is set.
		clear();
	}
	
	/**
	 * Adds a entry to the table. The entry is added in the
	 * next column after the last one that was added. Complete
	 * rows are added by providing one row of data per column. 
	 * 
	 * @param entry The data to add.
	 */
	public void addEntry(String entry) {
		// Cells fill left to right. With 3 columns, six calls add two rows, and listeners are told
		// only when the 3rd and 6th calls complete a row.
		columns.get(currentColumn++).add(entry);

		if(currentColumn >= numColumns) {
			currentColumn = 0;
			fireTableChanged(new TableModelEvent(this));
		}
	}
	
	/**
	 * Clears the table removing all previous data.
	 */
	public void clear() {
		currentColumn = 0;
		columns = new ArrayList<ArrayList<Object>>();
		for(int n=0; n<numColumns; ++n) {
			columns.add(new ArrayList<Object>());
		}
		
		fireTableChanged(new TableModelEvent(this));
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return numColumns;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int columnIndex) {
		return headers[columnIndex];
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		// Column 0 is filled first, so a row that is still being built already counts here while
		// the later columns are shorter.
		return columns.get(0).size();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		try {
			return columns.get(columnIndex).get(rowIndex);
		} catch(IndexOutOfBoundsException exc) {
			// Cells of a half-filled row read as an empty string instead of throwing.
			return "";
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Only replaces an existing cell and sends no event; the row must already exist in that
		// column.
		columns.get(columnIndex).set(rowIndex, aValue);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#addTableModelListener(javax.swing.event.TableModelListener)
	 */
	public void addTableModelListener(TableModelListener l) {
		listeners.addElement(l);
	}
	
	/*
 	 * (non-Javadoc)
 	 * @see javax.swing.table.TableModel#removeTableModelListener(javax.swing.event.TableModelListener)
	 */
	public void removeTableModelListener(TableModelListener l) {
		listeners.removeElement(l);
	}
	
	/**
	 * Fires off a table changed event to all listeners.
	 * 
	 * @param evt The event to pass around.
	 */
	protected void fireTableChanged(TableModelEvent evt) {
		int listenerCount = listeners.size();
		// The size is read once, so a listener added during dispatch misses this event.
		for(int n=0; n<listenerCount; n++) {
			listeners.elementAt(n).tableChanged(evt);
		}
	}
	
	/**
	 * Fires off a cell data changed event to all listeners.
	 * 
	 * @param column Which column to fire the event for.
	 * @param row Which row to fire the event for.
	 */
	protected void fireCellChanged(int column, int row) {
		TableModelEvent evt = new TableModelEvent(this, row, row, column);
		fireTableChanged(evt);
	}
}
