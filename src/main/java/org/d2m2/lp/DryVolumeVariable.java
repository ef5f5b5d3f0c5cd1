package org.d2m2.lp;

import org.d2m2.data.TransferSite;

/**
 * Dry volume Fk stored in a transfer site at the end of a period (Fk <= Ek).
 */
public class DryVolumeVariable extends Variable {
	protected TransferSite site;

	public DryVolumeVariable(int period, TransferSite site, String name) {
		super(period, name);
		this.site = site;
		maxValue = ModelUtilz.getMaxCapacity(site);
	}

	public TransferSite getSite() {
		return site;
	}
}
