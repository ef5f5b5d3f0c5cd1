/*
 * Settings bean for a table-valued item, where options holds the rows as Object[][] and the other
 * arrays hold further settings. The setters keep the arrays passed in, without copying them or
 * comparing lengths, so later changes to those arrays show through the getters.
 */
package org.d2m2.components.general.model;

/**
 * Small table of values (Object[][]), edited in a dialog
 */
public class TableComboBoxModel extends ExtraModel {
	private String[] titles;
	private Object[] defaults;
	private String[] filter;
	private boolean[] editables;
	private boolean[] negativeAccepted;
	/**
	 * Starts true, while lockedRows starts at 0.
	 */
	private boolean tableExpandable = true;
	private int lockedRows;
	/**
	 * Held apart from the inherited value, and nothing here keeps the two in step.
	 */
	private Object[][] options;
	private float[] widths;

	public String[] getTitles() {
		return titles;
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
	}

	public Object[] getDefaults() {
		return defaults;
	}

	public void setDefaults(Object[] defaults) {
		this.defaults = defaults;
	}

	public String[] getFilter() {
		return filter;
	}

	public void setFilter(String[] filter) {
		this.filter = filter;
	}

	public boolean[] getEditables() {
		return editables;
	}

	public void setEditables(boolean[] editables) {
		this.editables = editables;
	}

	public boolean[] getNegativeAccepted() {
		return negativeAccepted;
	}

	public void setNegativeAccepted(boolean[] negativeAccepted) {
		this.negativeAccepted = negativeAccepted;
	}

	public boolean isTableExpandable() {
		return tableExpandable;
	}

	public void setTableExpandable(boolean tableExpandable) {
		this.tableExpandable = tableExpandable;
	}

	public int getLockedRows() {
		return lockedRows;
	}

	public void setLockedRows(int lockedRows) {
		this.lockedRows = lockedRows;
	}

	public Object[][] getOptions() {
		return options;
	}

	public void setOptions(Object[][] options) {
		this.options = options;
	}

	public float[] getWidths() {
		return widths;
	}

	public void setWidths(float[] widths) {
		this.widths = widths;
	}
}
