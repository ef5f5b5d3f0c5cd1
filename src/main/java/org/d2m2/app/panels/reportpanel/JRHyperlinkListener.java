package org.d2m2.app.panels.reportpanel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;

/**
 * Listener notified of hyperlink actions in a report
 */
public interface JRHyperlinkListener
{


	/**
	 * Invoked to notify the listener of the events associated with a hyperlink action.
	 * @param element the hyperlink element that the action is associated to
	 */
	void gotoHyperlink(JRPrintHyperlink element) throws JRException;

}
