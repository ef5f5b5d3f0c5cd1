package org.d2m2.lp;

import org.d2m2.data.TransportationLink;

/**
 * Volume Dij carried from a dredge site over a transportation link in a period.
 */
public class DisposedVariable extends Variable {
	protected TransportationLink link;

	public DisposedVariable(int period, TransportationLink link, String name) {
		super(period, name);
		this.link = link;
		//what is dredged in the period bounds the volume; it is also the big-M of the fixed cost constraint
		double[] volumes = link.getSource().getVolumes();
		maxValue = period < volumes.length ? volumes[period] : 0;
		if (link.getMaximumVolume() != null)
			maxValue = Math.min(maxValue, link.getMaximumVolume());
	}

	public TransportationLink getLink() {
		return link;
	}
}
