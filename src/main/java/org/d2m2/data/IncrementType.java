package org.d2m2.data;

/**
 * The Enum IncrementType.
 */
public enum IncrementType {

	/** The sequential. */
	SEQUENTIAL,

	/** The annual. */
	ANNUAL,

	/** The semiannual. */
	SEMIANNUAL,

	/** The teranual. */
	TERANNUAL,

	/** The quarterly. */
	QUARTERLY,

	/** The bimonthly. */
	BIMONTHLY,

	/** The monthly. */
	MONTHLY,

	/** The semimonthly. */
	SEMIMONTHLY,

	/** The biweekly. */
	BIWEEKLY,

	/** The weekly. */
	WEEKLY;

	/**
	 * Display labels only; the constant names are unaffected.
	 */
	@Override
	public String toString() {
		switch (this) {
		case SEQUENTIAL:
			return "Sequential Number";
		case ANNUAL:
			return "Annual";
		case SEMIANNUAL:
			return "Semi-annual";
		case TERANNUAL:
			return "Ter-annual";
		case QUARTERLY:
			return "Quarterly";
		case BIMONTHLY:
			return "Bi-monthly";
		case MONTHLY:
			return "Monthly";
		case SEMIMONTHLY:
			return "Semi-monthly";
		case BIWEEKLY:
			return "Bi-weekly";
		case WEEKLY:
			return "Weekly";
		}

		// Reached only by a constant without a case above, which would then show an empty label.
		return "";

	}
}
