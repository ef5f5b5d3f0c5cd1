/*
 * Records the volume moved from a named source to a named target in one period. Source and target
 * are fixed at construction, while period and volume are set afterwards. Simple XML serializes
 * every field.
 */
package org.d2m2.reports;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(value=DefaultType.FIELD)
public class SummaryItem {
	private String source;
	private String target;
	private String period = "";
	private double volume;

	/**
	 * Gives empty source and target names, an empty period and a zero volume.
	 */
	public SummaryItem() {
		this("", "");
	}

	public SummaryItem(String source, String target) {
		this.source = source;
		this.target = target;
	}

	public String getSource() {
		return source;
	}

	public String getTarget() {
		return target;
	}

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
}
