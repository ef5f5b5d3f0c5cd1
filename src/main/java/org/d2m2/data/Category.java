package org.d2m2.data;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * The base class of the site, link and equipment categories.
 */
public abstract class Category implements Serializable, Cloneable {

	@Attribute
	protected String name = "";

	@Element(required = false)
	protected String description = "";

	@Attribute(required = false)
	protected boolean visible = true;

	/**
	 * Instantiates a new category.
	 * 
	 * @param name
	 *            the name
	 */
	public Category(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Indicates if the items of this category are shown.
	 * 
	 * @return true, if visible
	 */
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public Category clone() {
		try {
			return (Category) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
