package org.d2m2.lp;

import org.d2m2.data.TransferLink;

/**
 * Volume Tij moved between two transfer sites over a transfer link in a period.
 */
public class TransferedVariable extends Variable {
	protected TransferLink link;

	public TransferedVariable(int period, TransferLink link, String name) {
		super(period, name);
		this.link = link;
		if (period < link.getEarliestPossiblePeriod())
			maxValue = 0;
		else if (link.getMaximumVolume() != null)
			maxValue = link.getMaximumVolume();
		else //a site sends on at most what it can hold; a finite bound is the big-M of the fixed cost constraint
			maxValue = ModelUtilz.getMaxCapacity(link.getSource());
	}

	public TransferLink getLink() {
		return link;
	}
}
