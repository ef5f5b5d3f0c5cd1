package org.d2m2.app.project;

import java.io.Serializable;

import org.d2m2.components.propertiespanel.model.PropertiesModel;

/**
 * Defines the behavior of the objects available on the <code>ProjectPanel</code>.
 */
public interface ProjectItem extends Serializable {
	/**
	 * @return the property model of the object ie. the properties panel data/view.
	 */
	PropertiesModel getPropertyModel();
	
	/**
	 * Sets a note on the object.
	 * @param note the note.
	 */
	void setNote(String note);
	
	/**
	 * @return the note on the object.
	 */
	String getNote();
	
	/**
	 * Sets the name of the object.
	 * @param name the new name of the object.
	 */
	void setName(String name);
	
	/**
	 * @return the name of the object.
	 */
	String getName();
}
