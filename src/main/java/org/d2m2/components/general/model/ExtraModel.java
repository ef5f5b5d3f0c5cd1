package org.d2m2.components.general.model;

/**
 * Base of the item models: one named, hinted value shown as one row of a properties panel
 */
public abstract class ExtraModel {
	private String name;
	private String hint;
	private Object value;
	private boolean editable = true;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
}
