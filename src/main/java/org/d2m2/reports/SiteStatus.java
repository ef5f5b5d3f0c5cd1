/*
 * Holds the state of a site in one period: the volume and cost for that period, a total volume,
 * and the elevation and surface area. Simple XML serializes every field. Nothing here derives one
 * value from another; each holds what was last set.
 */
package org.d2m2.reports;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(value=DefaultType.FIELD)
public class SiteStatus {
	/**
	 * A text label rather than an index; it starts empty instead of null.
	 */
	private String period = "";
	private double volume;
	private double cost;
	/**
	 * Kept apart from volume; it is not summed here, so the caller must set it.
	 */
	private double totalVolume;
	private double elevation;
	private double surfaceArea;

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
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

	public double getTotalVolume() {
		return totalVolume;
	}

	public void setTotalVolume(double totalVolume) {
		this.totalVolume = totalVolume;
	}

	public double getElevation() {
		return elevation;
	}

	public void setElevation(double elevation) {
		this.elevation = elevation;
	}

	public double getSurfaceArea() {
		return surfaceArea;
	}

	public void setSurfaceArea(double surfaceArea) {
		this.surfaceArea = surfaceArea;
	}
}
