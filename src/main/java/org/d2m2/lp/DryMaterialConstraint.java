package org.d2m2.lp;

import org.d2m2.data.ProjectModel;
import org.d2m2.data.TransferSite;

/**
 * Dry volume balance of a transfer site: Fk - Fk(k-1) - sum(Dij)/r - sum(Tij) + sum(Tji) + sum(Re) = Ik,
 * the initial storage Ik entering in the first period only.
 */
public class DryMaterialConstraint extends Constraint {

	public DryMaterialConstraint(int period, TransferSite site) {
		super(ProjectModel.ConditionType.EQUAL, period == 0 ? site.getInitialVolume() : 0);
	}
}
