package org.d2m2.lp;

import org.d2m2.data.Link;

/**
 * Binary variable Fij telling whether a link is used in a period, so that its fixed cost applies.
 */
public class FixedCostVariable extends Variable {
	protected Link link;
	protected Variable relatedVariable;

	public FixedCostVariable(int period, Link link, String name, Variable relatedVariable) {
		super(period, name);
		this.link = link;
		this.relatedVariable = relatedVariable;
	}

	public Link getLink() {
		return link;
	}

	/**
	 * Returns the disposed or transfered variable of the same link and period.
	 */
	public Variable getRelatedVariable() {
		return relatedVariable;
	}
}
