/*
 * Fills the input report's table of contents once report initialisation finishes. It appends
 * headings to the shared HeadingCollection variable in a fixed order: transfer sites, dredge
 * sites, equipment, then a lone Link heading.
 */
package org.d2m2.reports.tableofcontents;

import java.util.ArrayList;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;

import org.d2m2.reports.DredgeSiteReport;
import org.d2m2.reports.EquipmentReport;
import org.d2m2.reports.TransferSiteReport;

public class InputReportScriptlet extends JRDefaultScriptlet {	
	public void afterReportInit() throws JRScriptletException {
		// The variable must already hold a list, and headings are appended to it rather than
		// replacing it, so anything added earlier stays in front.
		@SuppressWarnings("unchecked")
		ArrayList<HeadingBean> headings = (ArrayList<HeadingBean>) this.getVariableValue("HeadingCollection");
		
		//record all the site reports
		headings.add(new HeadingBean(1, "Disposal / Transfer Sites", "Disposal_Transfer_Sites", "#"));
		@SuppressWarnings("unchecked")
		ArrayList<TransferSiteReport> transferReports = (ArrayList<TransferSiteReport>) this.getFieldValue("transferSiteReports");
		// Each site becomes a level-2 entry under the level-1 section heading, with its name as
		// text and a prefixed name as anchor. A null field value here makes the loop throw.
		for (TransferSiteReport tr : transferReports) {
			headings.add(new HeadingBean(2, tr.getName(), "TransferSite_" + tr.getName(), "#"));
		}
		
		headings.add(new HeadingBean(1, "Dredge Sites", "Dredge_Sites", "#"));
		@SuppressWarnings("unchecked")
		ArrayList<DredgeSiteReport> dredgeReports = (ArrayList<DredgeSiteReport>) this.getFieldValue("dredgeSiteReports");
		for (DredgeSiteReport dr : dredgeReports) {
			headings.add(new HeadingBean(2, dr.getName(), "DredgeSite_" + dr.getName(), "#"));
		}		
		
		headings.add(new HeadingBean(1, "Equipment", "Equipment_List", "#"));
		@SuppressWarnings("unchecked")
		ArrayList<EquipmentReport> equipmentReports = (ArrayList<EquipmentReport>) this.getFieldValue("equipmentReports");
		for (EquipmentReport eq : equipmentReports) {
			headings.add(new HeadingBean(2, eq.getName(), "Equipment_" + eq.getName(), "#"));
		}		
		
		headings.add(new HeadingBean(1, "Link", "Link_List", "#"));
	}	
}
