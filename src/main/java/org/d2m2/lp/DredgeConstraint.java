package org.d2m2.lp;

import org.d2m2.data.DredgeSite;
import org.d2m2.data.ProjectModel;

/**
 * All that is dredged at a site in a period is carried away: sum(Dij) = Qi.
 */
public class DredgeConstraint extends Constraint {

	public DredgeConstraint(int period, DredgeSite site) {
		super(ProjectModel.ConditionType.EQUAL, period < site.getVolumes().length ? site.getVolumes()[period] : 0);
	}
}
