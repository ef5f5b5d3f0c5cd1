package org.d2m2.lp;

import org.d2m2.data.ProjectModel;
import org.d2m2.data.TransferSite;

/**
 * Material added to a transfer site in a period: sum(Dij) + sum(Tij) - sum(Tji) - sum(Re) <= Ck,
 * Ck being the site's capacity, or its maximum addition per period when that is smaller.
 */
public class CapacityConstraint extends Constraint {

	public CapacityConstraint(int period, TransferSite site) {
		super(ProjectModel.ConditionType.LESS, site.getMaterialPerPeriod() != null
				? Math.min(ModelUtilz.getMaxCapacity(site), site.getMaterialPerPeriod())
				: ModelUtilz.getMaxCapacity(site));
	}
}
