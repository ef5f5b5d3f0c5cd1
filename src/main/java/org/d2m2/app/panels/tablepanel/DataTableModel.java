/*
 * Read-only Swing table model that shows each TableFacade as one row. Cell values are taken by
 * position from the facade's data fields, and column headers come from the names array. Row or
 * column indices out of range return null instead of throwing, so a row with fewer fields than
 * names shows empty cells.
 */
package org.d2m2.app.panels.tablepanel;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import org.d2m2.app.project.TableFacade;

public class DataTableModel extends AbstractTableModel {
	private ArrayList<? extends TableFacade> items;
	private String[] names;
	
	public DataTableModel() {
		// Zero columns and zero rows, used as a placeholder.
		this(new String[]{}, new ArrayList());
	}
	
	public DataTableModel(String[] names, ArrayList<? extends TableFacade> items) {
		this.names = names;
		this.items = items;
	}
	
	public ArrayList<? extends TableFacade> getItems() {
		return(items);
	}
	
	/**
	 * Replacing the list fires no event, so the caller must notify the table.
	 */
	public void setItems(ArrayList<? extends TableFacade> items) {
		this.items = items;
	}
	
	@Override
	public int getColumnCount() {
		return(names.length);
	}

	@Override
	public int getRowCount() {
		return(items.size());
	}

	@Override
	public String getColumnName(int col) {
		return(names[col]);
	}

	@Override
	public Object getValueAt(int row, int col) {
		if (row >= 0 && row < items.size()) {
			TableFacade item = items.get(row);
			if (col >= 0 && col < item.getDataFields().size()) {
				return(item.getDataFields().get(col));
			}
		}
		
		return(null);
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Writes through to the facade's field list even though cells report as non-editable. The
	 * update event fires even when the indices are out of range.
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {		
		if (row >= 0 && row < items.size()) {
			TableFacade item = items.get(row);
			if (col >= 0 && col < item.getDataFields().size()) {
				item.getDataFields().set(col, value);
			}
		}
		fireTableCellUpdated(row, col);
	}
}
