package org.d2m2.data;

import org.simpleframework.xml.Attribute;

/**
 * The base class of the dredge, transfer and disposal site categories.
 */
public abstract class SiteCategory extends Category {

	/** The short identifier drawn on the sites of this category. */
	@Attribute
	protected String identifier;

	/**
	 * Instantiates a new site category.
	 * 
	 * @param name
	 *            the name
	 * @param identifier
	 *            the identifier
	 */
	public SiteCategory(String name, String identifier) {
		super(name);
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
}
