/*
 * Checks linear interpolation in an unsorted distance-cost table, covering ties, extrapolation
 * past both ends, one point and no points. It also checks the distance between two sites'
 * coordinates for each map unit, converted to kilometers or miles by the system of units.
 */
package org.d2m2.lp;

import static org.junit.Assert.*;

import org.d2m2.data.DredgeSite;
import org.d2m2.data.MapUnit;
import org.d2m2.data.ProjectModel.SystemOfUnits;
import org.junit.Test;

public class ModelUtilzTest {

	@Test
	public void interpolatesAnUnsortedTable() {
		double[] distances = {100, 0, 50, 50};
		double[] costs = {30, 10, 20, 99};
		// Sorted, the table reads (0,10), (50,20), (100,30); 25 lies halfway between 0 and 50, so
		// the cost is 15.
		assertEquals(15, ModelUtilz.interpolate(distances, costs, 25), 1e-9);
		assertEquals(20, ModelUtilz.interpolate(distances, costs, 50), 1e-9); //the first of equal distances counts
		// 130 extends the 50-100 slope of 0.2 per unit: 30 + 30 * 0.2 = 36.
		assertEquals(36, ModelUtilz.interpolate(distances, costs, 130), 1e-9); //the last segment goes on
		assertEquals(8, ModelUtilz.interpolate(distances, costs, -10), 1e-9); //and the first one
		assertEquals(7, ModelUtilz.interpolate(new double[] {5}, new double[] {7}, 100), 0);
		assertEquals(0, ModelUtilz.interpolate(new double[0], new double[0], 1), 0);
	}

	@Test
	public void distanceIsInKilometersOrMiles() {
		DredgeSite a = new DredgeSite("A", 1);
		DredgeSite b = new DredgeSite("B", 1);
		b.setLatitude(1); //one degree of latitude, or 3 by 4 map units
		assertEquals(111.195, ModelUtilz.getDistance(a, b, SystemOfUnits.SI, MapUnit.DEGREE_ANGLE), 1e-3);
		assertEquals(69.093, ModelUtilz.getDistance(a, b, SystemOfUnits.ENGLISH, MapUnit.DEGREE_ANGLE), 1e-3);
		b.setLatitude(3);
		b.setLongitude(4);
		assertEquals(5, ModelUtilz.getDistance(a, b, SystemOfUnits.SI, MapUnit.KILOMETER), 1e-9);
		assertEquals(3.107, ModelUtilz.getDistance(a, b, SystemOfUnits.ENGLISH, MapUnit.KILOMETER), 1e-3);
		assertEquals(5, ModelUtilz.getDistance(a, b, SystemOfUnits.ENGLISH, MapUnit.MILE), 1e-9);
		// The 3-4-5 triangle gives 5 meters, which is 0.005 kilometers.
		assertEquals(0.005, ModelUtilz.getDistance(a, b, SystemOfUnits.SI, MapUnit.METER), 1e-12);
	}
}
