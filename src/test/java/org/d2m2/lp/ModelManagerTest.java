package org.d2m2.lp;

import static org.junit.Assert.*;

import org.d2m2.data.DisposalSite;
import org.d2m2.data.DistanceVsCostRelation;
import org.d2m2.data.DredgeSite;
import org.d2m2.data.Link;
import org.d2m2.data.OptimizationCriterion;
import org.d2m2.data.ProjectModel;
import org.d2m2.data.ProjectModel.ConditionType;
import org.d2m2.data.Site;
import org.d2m2.data.TopographyRelation;
import org.d2m2.data.TransferLink;
import org.d2m2.data.TransferSite;
import org.d2m2.data.TransportationEquipment;
import org.d2m2.data.TransportationLink;
import org.d2m2.data.UserSpecifiedOperation;
import org.junit.Test;

/**
 * Sites D(1), T(2), A(3), B(4); links D->T (5 km), T->A (5 km), D->B (30 km); dredged 100 then 200;
 * unit cost over distance (0,1) (10,3) (30,5): 2 on the 5 km links, 5 on D->B; unit disposal A 0.5, B 1;
 * fixed 50 per link and period used; A holds 250; T holds 300 but must be empty at the end; discount 25 %
 * (period factors 0.8 and 0.64). Unit costs: D->T 1.6|1.28, T->A (2+0.5) 2.0|1.6, D->B (5+1) 4.8|3.84.
 */
public class ModelManagerTest {

	/**
	 * JUnit makes a new instance for each test, so every test starts from this fresh model.
	 */
	private final ModelManager mm = new ModelManager();
	private final DredgeSite d = new DredgeSite("D", 2);
	private final TransferSite t = new TransferSite("T");
	private final DisposalSite a = new DisposalSite("A");
	private final DisposalSite b = new DisposalSite("B");
	private final ProjectModel prj = new ProjectModel();

	public ModelManagerTest() {
		prj.setNumberOfPeriods(2);
		prj.setDiscountRate(0.25);
		prj.getOptimizationCriteria().add(new OptimizationCriterion(true, "Cost", 1.0));
		prj.getOptimizationCriteria().add(new OptimizationCriterion(false, "NER", 0.0));
		TransportationEquipment e = new TransportationEquipment("Barge");
		// The fixed cost of 50 applies to the Cost criterion only. NER gets 0.
		e.setAverageFixedCost(new double[] {50, 0});
		e.addDistanceVsCostRelation(new DistanceVsCostRelation(0, new double[] {1, 0}));
		e.addDistanceVsCostRelation(new DistanceVsCostRelation(30, new double[] {5, 0}));
		// The relations are added out of distance order. Interpolating at 5 km between 0 and 10 km
		// gives (1 + 3) / 2 = 2.
		e.addDistanceVsCostRelation(new DistanceVsCostRelation(10, new double[] {3, 0}));
		prj.addEquipment(e);
		d.setVolumes(new double[] {100, 200});
		a.setUnitDisposalCost(0.5);
		b.setUnitDisposalCost(1);
		for (Site s : new Site[] {d, t, a, b}) {
			s.setFixedCostFactors(new double[] {1, 1});
			prj.getNetworkDiagram().addSite(s);
		}
		capacity(t, 300);
		capacity(a, 250);
		capacity(b, 1000);
		link(new TransportationLink(d, t), 5, e);
		link(new TransferLink(t, a), 5, e);
		link(new TransportationLink(d, b), 30, e);
	}

	@Test
	public void solvesForTheLeastDiscountedCost() throws Exception {
		/* Least unit costs: all of period 0 to T (160); in period 1, 150 D->T (192), 50 D->B (192) and A filled
		 * by 250 T->A (400): 944, using the 4 links any plan filling A needs, fixed 40 + 3 * 32 = 136: 1080.
		 * Plans with 3 links cost more: D->B|D->T,T->A 1160; D->T|D->B,T->A 1192; D->T,T->A|D->B 1240. */
		t.setLeaseRenegotiation(true); // with no timing of the lease: no renegotiation cost
		// An empty string means checkModel reported nothing.
		assertEquals("", mm.checkModel(prj));
		assertTrue(mm.calculate(prj));
		assertEquals(1080, mm.getModels().get(0).getObjective().getValue(), 1e-6);
		// the reported cost discounts disposal and fixed costs as the objective does
		assertEquals("Cost", mm.getModels().get(0).getBenefitList().get(0).getName());
		assertEquals(1080, mm.getModels().get(0).getBenefitList().get(0).getValue(), 1e-6);
		// Each value is indexed by period. Every variable whose name starts with the prefix is
		// checked.
		assertVolumes("Di1_2_", 100, 150);
		assertVolumes("Tr2_3_", 0, 250);
		assertVolumes("Di1_4_", 0, 50);
		assertVolumes("Dr2_", 100, 0);
		assertVolumes("Fi1_4_", 0, 1);
	}

	@Test
	public void restingDisposalSiteGetsNothing() throws Exception {
		//A rests in period 1: it can only take the 100 at T in period 0, and T has to stay empty then
		a.setPeriodsBeforeResting(1);
		a.setRestingPeriods(1);
		assertTrue(mm.calculate(prj));
		assertVolumes("Tr2_3_", 100, 0);
		assertVolumes("Dr3_", 100, 100);
		assertVolumes("Di1_4_", 0, 200);
		// Equals the D->T,T->A|D->B plan that costs more in the unrestricted test.
		assertEquals(1240, mm.getModels().get(0).getObjective().getValue(), 1e-6);
	}

	@Test
	public void exclusionWithoutAnOptimalPlanFindsNoSolution() throws Exception {
		// D sends no more than 300 in all, so D->B cannot take 1000
		prj.addUserSpecifiedOperation(new UserSpecifiedOperation(0, prj.getNetworkDiagram().getLinks().get(2), ConditionType.GREATER, 1000));
		// With no optimal plan, calculateByExclusion returns false.
		assertFalse(mm.calculateByExclusion(prj));
	}

	/**
	 * A prefix that matches no variable passes without checking anything.
	 */
	private void assertVolumes(String name, double... values) {
		for (Variable v : mm.getModels().get(0).getVariables())
			if (v.getName().startsWith(name))
				assertEquals(v.getName(), values[v.getPeriod()], v.getValue(), 1e-6);
	}

	private static void capacity(TransferSite s, double max) {
		// A two-point volume table from 0 to max, which the site's capacity is read from.
		s.addTopographyRelation(new TopographyRelation(0, 0, 0));
		s.addTopographyRelation(new TopographyRelation(max, 10, 5));
	}

	private void link(Link l, double distance, TransportationEquipment e) {
		// The name is built from the sites' string forms.
		l.setName(l.getSource() + "-" + l.getTarget());
		l.setEquipment(e);
		// Each link subclass has its own setDistance.
		if (l instanceof TransportationLink)
			((TransportationLink) l).setDistance(distance);
		else
			((TransferLink) l).setDistance(distance);
		prj.getNetworkDiagram().addLink(l);
	}
}
