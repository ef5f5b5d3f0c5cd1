package org.d2m2.lp;

import org.d2m2.data.SystemWideConstraint;

/**
 * Bounds the volume moved through all sites, links or equipment of a category.
 */
public class SystemConstraint extends Constraint {

	public SystemConstraint(SystemWideConstraint constraint) {
		super(constraint.getCondition(), constraint.getValue());
	}
}
