package org.d2m2.components.general.model;

/**
 * Value chosen among options; the value need not be one of them
 */
public class ExtraComboBoxModel extends ExtraModel {
	private Object[] options = new Object[0];

	public Object[] getOptions() {
		return options;
	}

	public void setOptions(Object[] options) {
		this.options = options;
	}
}
