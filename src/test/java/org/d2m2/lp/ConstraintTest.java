/*
 * Checks how the linear-program variables and constraints take their bounds and right-hand sides
 * from a dredge site feeding a transfer site that feeds a disposal site, over two periods.
 * Variable upper bounds come from the dredged volume, the link's maximum, the transfer site's
 * capacity and the link's earliest period. Constraint rows are checked for their condition type
 * and value, and a constraint's coefficients are laid out densely in the order of a given variable
 * list.
 */
package org.d2m2.lp;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.d2m2.data.DisposalSite;
import org.d2m2.data.DredgeSite;
import org.d2m2.data.DredgeSiteCategory;
import org.d2m2.data.ProjectModel.ConditionType;
import org.d2m2.data.SystemWideConstraint;
import org.d2m2.data.TopographyRelation;
import org.d2m2.data.TransferLink;
import org.d2m2.data.TransferSite;
import org.d2m2.data.TransportationLink;
import org.junit.Test;

public class ConstraintTest {

	@Test
	public void rowsAndBoundsFollowTheSitesAndLinks() {
		// Two periods dredging 100 then 50.
		DredgeSite d = new DredgeSite("D", 2);
		d.setVolumes(new double[] {100, 50});
		TransferSite t = new TransferSite("T");
		t.setInitialVolume(30);
		t.addTopographyRelation(new TopographyRelation(500, 10, 5));
		// Relations are added out of order; the capacity below is the 500 of the larger relation.
		t.addTopographyRelation(new TopographyRelation(0, 0, 0));
		DisposalSite s = new DisposalSite("S");
		TransportationLink dt = new TransportationLink(d, t);
		TransferLink ts = new TransferLink(t, s);
		// Nothing moves over this link in period 0.
		ts.setEarliestPossiblePeriod(1);

		//bounds: what is dredged, the link's maximum, the source's capacity, nothing before the earliest period
		DisposedVariable d0 = new DisposedVariable(0, dt, "D0");
		DisposedVariable d2 = new DisposedVariable(2, dt, "D2");
		TransferedVariable t0 = new TransferedVariable(0, ts, "T0");
		TransferedVariable t1 = new TransferedVariable(1, ts, "T1");
		assertEquals(100, d0.getMaxValue(), 0);
		// Period 2 is past the two periods, so its bound is 0.
		assertEquals(0, d2.getMaxValue(), 0);
		// Period 0 is before the earliest period 1, so the bound is 0; period 1 gets the transfer
		// site's 500.
		assertEquals(0, t0.getMaxValue(), 0);
		assertEquals(500, t1.getMaxValue(), 0);
		dt.setMaximumVolume(40.0);
		// The link maximum of 40 bounds the variable below the 100 dredged in period 0.
		assertEquals(40, new DisposedVariable(0, dt, "D0").getMaxValue(), 0);

		assertRow(new DredgeConstraint(1, d), ConditionType.EQUAL, 50);
		// Past the last period the dredge row's value is 0, as for period 2.
		assertRow(new DredgeConstraint(2, d), ConditionType.EQUAL, 0);
		assertRow(new CapacityConstraint(0, t), ConditionType.LESS, 500);
		t.setMaterialPerPeriod(80.0);
		// A per-period material limit of 80 replaces the capacity of 500 as the bound.
		assertRow(new CapacityConstraint(0, t), ConditionType.LESS, 80);
		// Period 0's dry-material row equals the initial volume 30; later periods get 0.
		assertRow(new DryMaterialConstraint(0, t), ConditionType.EQUAL, 30);
		assertRow(new DryMaterialConstraint(1, t), ConditionType.EQUAL, 0);
		assertRow(new FixedCostConstraint(), ConditionType.LESS, 0);
		SystemWideConstraint swc = new SystemWideConstraint(-1, new DredgeSiteCategory(), ConditionType.GREATER, 70);
		// The system constraint takes its condition and value from the SystemWideConstraint.
		assertRow(new SystemConstraint(swc), ConditionType.GREATER, 70);

		//dense coefficients in the model's order; repeated variables add up, absent ones are 0
		Constraint c = new FixedCostConstraint();
		c.addVariable(t1, 1);
		c.addVariable(d0, -2);
		c.addVariable(t1, 0.5);
		ArrayList<Variable> vars = new ArrayList<Variable>(Arrays.asList(d0, d2, t0, t1));
		// t1's 1 and 0.5 add to 1.5 at index 3, d0's -2 sits at index 0, and d2 and t0 stay 0.
		assertArrayEquals(new double[] {-2, 0, 0, 1.5}, c.getCoefficients(vars), 0);
	}

	private static void assertRow(Constraint c, ConditionType type, double value) {
		// The condition type is read from the field directly, while the value comes through its
		// getter.
		assertEquals(type, c.conditionType);
		assertEquals(value, c.getConditionValue(), 0);
	}
}
