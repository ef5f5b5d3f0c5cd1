/*
 * Pairs the volume of a site in a period with its cost for reports, serialized field by field by
 * Simple XML.
 */
package org.d2m2.reports;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(value=DefaultType.FIELD)
public class VolumeVsCost {
	/**
	 * Both text fields start empty instead of null, and both numbers start at zero.
	 */
	private String period = "";
	private String siteName = "";
	private double volume;
	private double cost;

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public double getVolume() {
		return volume;
	}

	public void setVolume(double volume) {
		this.volume = volume;
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}
}
