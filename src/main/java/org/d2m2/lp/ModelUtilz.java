package org.d2m2.lp;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

import org.d2m2.data.Link;
import org.d2m2.data.MapUnit;
import org.d2m2.data.ProjectModel.SystemOfUnits;
import org.d2m2.data.Site;
import org.d2m2.data.TopographyRelation;
import org.d2m2.data.TransferSite;

/**
 * Calculations shared by the LP model.
 */
public class ModelUtilz {

	/** Mean earth radius in kilometers. */
	private static final double EARTH_RADIUS = 6371.0;

	/**
	 * Returns the distance between the source and target of a link.
	 */
	public static double getDistance(Link link, SystemOfUnits systemOfUnits, MapUnit mapUnit) {
		return getDistance(link.getSource(), link.getTarget(), systemOfUnits, mapUnit);
	}

	/**
	 * Returns the distance between two sites from their coordinates given in map units,
	 * in kilometers (SI) or miles (English), as link distances are given.
	 * Degrees are taken as latitude and longitude on the earth (great circle distance).
	 */
	public static double getDistance(Site s1, Site s2, SystemOfUnits systemOfUnits, MapUnit mapUnit) {
		Unit<?> unit = systemOfUnits == SystemOfUnits.ENGLISH ? NonSI.MILE : SI.KILOMETER;
		if (mapUnit == MapUnit.DEGREE_ANGLE) {
			double lat1 = Math.toRadians(s1.getLatitude());
			double lat2 = Math.toRadians(s2.getLatitude());
			double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
					* Math.pow(Math.sin(Math.toRadians(s2.getLongitude() - s1.getLongitude()) / 2), 2);
			return SI.KILOMETER.getConverterTo(unit).convert(2 * EARTH_RADIUS * Math.asin(Math.sqrt(a)));
		}
		double d = Math.hypot(s2.getLatitude() - s1.getLatitude(), s2.getLongitude() - s1.getLongitude());
		return mapUnit.getUnit().getConverterTo(unit).convert(d);
	}

	/**
	 * Piecewise linear interpolation of the table (xs, ys), in any order, at x.
	 * Outside the table the first or last segment is extended; of points with the same x the first one counts.
	 */
	public static double interpolate(double[] xs, double[] ys, double x) {
		TreeMap<Double, Double> points = new TreeMap<Double, Double>();
		for (int i = 0; i < xs.length; i++)
			points.putIfAbsent(xs[i], ys[i]);
		if (points.isEmpty())
			return 0;

		Map.Entry<Double, Double> lo = points.floorEntry(x);
		Map.Entry<Double, Double> hi = points.higherEntry(x);
		if (lo == null) { //below the table
			lo = points.firstEntry();
			hi = points.higherEntry(lo.getKey());
		} else if (hi == null) { //at or above the last point
			hi = lo;
			lo = points.lowerEntry(hi.getKey());
		}
		if (lo == null || hi == null) //a single point
			return points.firstEntry().getValue();
		return lo.getValue() + (hi.getValue() - lo.getValue()) * (x - lo.getKey()) / (hi.getKey() - lo.getKey());
	}

	/**
	 * Returns the largest capacity of a transfer site's capacity relationships.
	 */
	static double getMaxCapacity(TransferSite site) {
		double max = 0;
		for (TopographyRelation tr : site.getTopographyRelations())
			max = Math.max(max, tr.getCapacity());
		return max;
	}

	static double[] getCoefficients(IdentityHashMap<Variable, Double> coefficients, ArrayList<Variable> variables) {
		double[] result = new double[variables.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = coefficients.getOrDefault(variables.get(i), 0.0);
		return result;
	}
}
