/*
 * Event passed to pageChanged, carrying an int value and a silent flag; the source-only
 * constructor leaves them at 0 and false.
 */
package org.d2m2.app.panels.reportpanel;

import java.util.EventObject;

/**
 * Event emitted on page changing
 */
public class ReportEvent extends EventObject {
	private int value;
	private boolean silent;
	
	public ReportEvent(Object source) {
		super(source);
	}
	
	public ReportEvent(Object source, int value, boolean silent) {
		super(source);
		
		this.value = value;
		this.silent = silent;
	}
	
	public int getValue() { return(value); }
	public boolean isSilent() {
		return silent;
	}
}
