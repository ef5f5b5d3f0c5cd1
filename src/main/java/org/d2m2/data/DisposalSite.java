package org.d2m2.data;

/**
 * The Class DisposalSite.
 */
public class DisposalSite extends TransferSite {

	/**
	 * Instantiates a new disposal site.
	 */
	public DisposalSite() {
		// Delegates with an empty name so both constructors share one path.
		this("");
	}

	/**
	 * Instantiates a new disposal site.
	 * 
	 * @param name
	 *            the name
	 */
	public DisposalSite(String name) {
		super(name);
	}

}
