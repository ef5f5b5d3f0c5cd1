package org.d2m2.lp;

import org.d2m2.data.TransferSite;

/**
 * Volume Re taken from a transfer site for reuse in a period.
 */
public class ReusedVariable extends Variable {
	protected TransferSite site;

	public ReusedVariable(int period, TransferSite site, String name) {
		super(period, name);
		this.site = site;
		maxValue = period >= site.getReusedPossiblePeriod() ? site.getReusedVolume() : 0;
	}

	public TransferSite getSite() {
		return site;
	}
}
