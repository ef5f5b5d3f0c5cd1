package org.d2m2.data;

/**
 * The Class DredgeSiteCategory.
 */
public class DredgeSiteCategory extends SiteCategory {

	/**
	 * Instantiates a new dredge site category.
	 */
	public DredgeSiteCategory() {
		// The default identifier is "D". ProjectModel.getUniqueCategories compares identifiers
		// only within the same class.
		this("", "D");
	}

	/**
	 * Instantiates a new dredge site category.
	 * 
	 * @param name
	 *            the name
	 * @param identifier
	 *            the identifier
	 */
	public DredgeSiteCategory(String name, String identifier) {
		super(name, identifier);
	}

}
