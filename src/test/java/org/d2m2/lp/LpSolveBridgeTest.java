/*
 * Drives the lp_solve Java bridge through one build-and-solve cycle. Columns, bounds, a row and
 * the objective are set in add-row mode, and the maximization is solved. A second solve, with an
 * abort callback that returns true, must stop with USERABORT before the model is deleted.
 */
package org.d2m2.lp;

import static org.junit.Assert.*;

import lpsolve.LpSolve;

import org.junit.Test;

/**
 * The lp_solve bridge (stubs/lpsolve55j) as ModelManager uses it.
 */
public class LpSolveBridgeTest {

	@Test
	public void solvesAndStopsWhenTheAbortListenerSaysSo() throws Exception {
		//max x + 2y, x + y <= 4, 0 <= x <= 3, y binary
		LpSolve lp = LpSolve.makeLp(0, 2);
		int[] indices = {1, 2};
		lp.setAddRowmode(true);
		lp.setColName(1, "x");
		lp.setBounds(1, 0, 3);
		lp.setBinary(2, true);
		lp.addConstraintex(2, new double[] {1, 1}, indices, LpSolve.LE, 4);
		lp.setRowName(1, "R1");
		lp.setObjFnex(2, new double[] {1, 2}, indices);
		lp.setAddRowmode(false);
		lp.setMaxim();
		lp.setVerbose(LpSolve.CRITICAL);
		lp.setScaling(LpSolve.SCALE_GEOMETRIC);
		lp.putAbortfunc((ls, handle) -> false, null);
		assertEquals(LpSolve.OPTIMAL, lp.solve());
		// x = 3 at its upper bound and binary y = 1 meet x + y <= 4 and give 3 + 2 * 1 = 5.
		assertArrayEquals(new double[] {3, 1}, lp.getPtrVariables(), 1e-9);
		assertEquals(5, lp.getObjective(), 1e-9);

		lp.setMinim();
		lp.putAbortfunc((ls, handle) -> true, null);
		assertEquals(LpSolve.USERABORT, lp.solve());
		lp.deleteLp();
		assertEquals(0, lp.getLp());
	}
}
