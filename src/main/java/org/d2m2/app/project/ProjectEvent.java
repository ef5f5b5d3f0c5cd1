package org.d2m2.app.project;

import java.util.EventObject;

import org.d2m2.app.undo.FieldEdit;

/**
 * Class for project events.
 */
public class ProjectEvent extends EventObject {
	/**
	 * Reference to the <code>ProjectItem</code>.
	 */
	private ProjectItem item;	
	/**
	 * Array of <code>ProjectItem</code>.
	 */
	private ProjectItem[] items;
	/**
	 * Reference to the <code>FieldEdit</code>.
	 */
	private FieldEdit edit;
	
	/**
	 * Constructor
	 * @param source source of the event.
	 */
	public ProjectEvent(Object source) {
		super(source);
	}
	
	/**
	 * Constructor.
	 * @param source source of the event.
	 * @param item the <code>ProjectItem</code>.
	 */
	public ProjectEvent(Object source, ProjectItem item) {
		super(source);
		this.item = item;
	}
	
	/**
	 * @param source source of the event.
	 * @param item the <code>ProjectItem</code>.
	 * @param edit the <code>FieldEdit</code>.
	 */
	public ProjectEvent(Object source, ProjectItem item, FieldEdit edit) {
		super(source);
		this.item = item;
		this.edit = edit;
	}
	
	/**
	 * @param source source of the event.	  
	 * @param items array of <code>ProjectItem</code> objects.
	 */
	public ProjectEvent(Object source, ProjectItem[] items) {
		super(source);
		this.items = items;
	}
	
	/**
	 * @return the <code>ProjectItem</code>.
	 */
	public ProjectItem getItem() {
		return item;
	}
	
	/**
	 * @return the <code>ProjectItem</code>
	 * objects.
	 */
	public ProjectItem[] getItems() {
		return items;
	}
	
	/**
	 * @return the <code>FieldEdit</code>.
	 */
	public FieldEdit getEdit() {
		return edit;
	}
}
