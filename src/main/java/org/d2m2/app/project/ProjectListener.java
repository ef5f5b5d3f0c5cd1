package org.d2m2.app.project;

import java.util.EventListener;

/**
 * Interface needed to notify <code>ProjectEvent</code>.
 * Basically an observer as of GoF that monitors objects for events/changes.
 */
public interface ProjectListener extends EventListener {
	/**
	 * Fired when a user selects a project item.
	 * @param evt project event <code>ProjectEvent</code>.
	 */
	public void itemsSelected(ProjectEvent evt);
	
	/**
	 * Fired when the values of a <code>ProjectItem</code> are modified, mainly captured
	 * by using the properties panel of the application.
	 * @param evt project event <code>ProjectEvent</code>.
	 */
	public void itemEdited(ProjectEvent evt);
	
	/**
	 * Fired when the user adds a project item.
	 * @param evt project event <code>ProjectEvent</code>.
	 */
	public void itemAdded(ProjectEvent evt);	
	
	/**
	 * Fired when the user removes the selected project items.
	 * @param evt project event <code>ProjectEvent</code>.
	 */
	public void itemRemoved(ProjectEvent evt);	
}
