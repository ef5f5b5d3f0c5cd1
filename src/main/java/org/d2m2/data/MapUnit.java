/*
 * Maps each map unit constant to three things: a display name, a suffix for formatted values, and
 * a unit from the javax.measure library. The three switches cover the same constants, so a new
 * constant needs a case in each of them, or all three quietly fall back to degree values.
 */
package org.d2m2.data;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

/**
 * The Enum MapUnit.
 */
public enum MapUnit {
	KILOMETER, METER, CENTIMETER, MILLIMETER, NAUTICAL_MILE, INCH, FOOT, YARD, MILE, FOOT_SURVEY_US, DEGREE_ANGLE;

	@Override
	public String toString() {
		switch (this) {
		case KILOMETER:
			return "Kilometer";
		case METER:
			return "Meter";
		case CENTIMETER:
			return "Centimeter";
		case MILLIMETER:
			return "Millimeter";
		case NAUTICAL_MILE:
			return "Nautical Mile";
		case INCH:
			return "Inch";
		case FOOT:
			return "Foot";
		case YARD:
			return "Yard";
		case MILE:
			return "Statute Mile";
		case FOOT_SURVEY_US:
			return "US Survey Foot";
		case DEGREE_ANGLE:
			return "Degree";
		}

		// The switch returns for every current constant, but the compiler still needs a return
		// after it.
		return "Degree";

	}

	/**
	 * Each suffix begins with a space, so appending it to a number reads "12.5 km".
	 */
	public String getSuffix() {
		switch (this) {
		case KILOMETER:
			return " km";
		case METER:
			return " m";
		case CENTIMETER:
			return " cm";
		case MILLIMETER:
			return " mm";
		case NAUTICAL_MILE:
			return " nmile";
		case INCH:
			return " inch";
		case FOOT:
			return " ft";
		case YARD:
			return " yard";
		case MILE:
			return " mile";
		case FOOT_SURVEY_US:
			return " usft";
		case DEGREE_ANGLE:
			// The escape is the degree sign.
			return " \u00B0";
		}

		return " \u00B0";

	}

	public Unit getUnit() {
		switch (this) {
		case KILOMETER:
			return SI.KILOMETER;
		case METER:
			return SI.METER;
		case CENTIMETER:
			return SI.CENTIMETER;
		case MILLIMETER:
			return SI.MILLIMETER;
		case NAUTICAL_MILE:
			return NonSI.NAUTICAL_MILE;
		case INCH:
			return NonSI.INCH;
		case FOOT:
			return NonSI.FOOT;
		case YARD:
			return NonSI.YARD;
		case MILE:
			return NonSI.MILE;
		case FOOT_SURVEY_US:
			return NonSI.FOOT_SURVEY_US;
		case DEGREE_ANGLE:
			return NonSI.DEGREE_ANGLE;
		}

		return NonSI.DEGREE_ANGLE;

	}
}
