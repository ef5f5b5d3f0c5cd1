package org.d2m2.components.general.model;

import java.util.EventObject;

/**
 * Tells that the user changed the value of an item model
 */
public class ExtraModelEvent extends EventObject {
	private Object newValue;

	public ExtraModelEvent(ExtraModel item, Object newValue) {
		super(item);
		this.newValue = newValue;
	}

	public ExtraModel getItem() {
		return (ExtraModel) getSource();
	}

	public Object getNewValue() {
		return newValue;
	}
}
