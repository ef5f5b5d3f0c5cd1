/*
 * Event passed to CriterionListener; carries nothing but its source.
 */
package org.d2m2.app.dialogs.weightdialog.model;

import java.util.EventObject;

public class CriterionEvent extends EventObject {

	public CriterionEvent(Object source) {
		super(source);
	}
	
}
