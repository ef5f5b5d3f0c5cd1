package org.d2m2.app.project;

import java.util.EventObject;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Class for report events.
 */
public class ReportEvent extends EventObject {

	/**
	 * Reference to the <code>JasperPrint</code>.
	 */
	private JasperPrint jasperPrint;	
	
	/**
	 * Constructor
	 * @param source source of the event.
	 */
	public ReportEvent(Object source) {
		super(source);
	}
	
	/**
	 * Constructor.
	 * @param source source of the event.
	 * @param jasperPrint jasper print.
	 */
	public ReportEvent(Object source, JasperPrint jasperPrint) {
		super(source);
		this.jasperPrint = jasperPrint;
	}

	/**
	 * @return the <code>JasperPrint</code>.
	 */
	public JasperPrint getJasperPrint() {
		return jasperPrint;
	}
}
