package org.d2m2.data;

/**
 * The Class DisposalSiteCategory.
 */
public class DisposalSiteCategory extends SiteCategory {

	/**
	 * Instantiates a new disposal site category.
	 */
	public DisposalSiteCategory() {
		// The default identifier is "S", and dredge site categories default to "D". Identifiers
		// take part in duplicate checks per class.
		this("", "S");
	}

	/**
	 * Instantiates a new disposal site category.
	 * 
	 * @param name
	 *            the name
	 * @param identifier
	 *            the identifier
	 */
	public DisposalSiteCategory(String name, String identifier) {
		super(name, identifier);
	}

}
