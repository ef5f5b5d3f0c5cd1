/*
 * Builds the output report's table of contents from the reports field. For each solution it adds a
 * level-0 heading, then site-group and site entries, then a Summary entry.
 */
package org.d2m2.reports.tableofcontents;

import java.util.ArrayList;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;

import org.d2m2.reports.SiteSubReport;
import org.d2m2.reports.SolutionReport;

public class OutputReportScriptlet extends JRDefaultScriptlet {
	public void afterReportInit() throws JRScriptletException {
		@SuppressWarnings("unchecked")
		ArrayList<HeadingBean> headings = (ArrayList<HeadingBean>) this.getVariableValue("HeadingCollection");

		@SuppressWarnings("unchecked")
		ArrayList<SolutionReport> reports = (ArrayList<SolutionReport>) this.getFieldValue("reports");
		for (SolutionReport sr : reports) {
			// This is reset for each solution, so the first group of every solution gets its own
			// heading.
			String siteGroup = "";
			headings.add(new HeadingBean(0, sr.getSolutionName(), "SolutionGroup_" + sr.getSolutionName(), "#"));
			ArrayList<SiteSubReport> subReports = sr.getSubReports();
			for (SiteSubReport ss : subReports) {
				// A group heading is added only when the name differs from the previous
				// sub-report's. For example, groups A, A, B give headings A and B, and an empty
				// group name gets none.
				if (!siteGroup.equals(ss.getSiteGroupName())) {
					siteGroup = ss.getSiteGroupName();
					headings.add(new HeadingBean(1, "    " + siteGroup, "SiteTypeGroup_"+ siteGroup + "_" + sr.getSolutionName(), "#"));
				}
				headings.add(new HeadingBean(2, ss.getSiteName(), "SiteNameGroup_"+ ss.getSiteName() + "_" + sr.getSolutionName(), "#"));
			}
			headings.add(new HeadingBean(1, "    Summary", "Summary_" + sr.getSolutionName(), "#" ));
		}
	}
}
