/*
 * Root of the XML output written with Simple Framework: title and user credentials become optional
 * attributes, and each added SolutionReport becomes an entry of the reports element list, in add
 * order.
 */
package org.d2m2.reports;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class OutputReport {

    @Attribute(required = false)
    private String title;
    @Attribute(required = false)
    private String userCredentials;
    /**
     * ElementList is required by default, so this list must be present when XML is read back.
     */
    @ElementList()
    private ArrayList<SolutionReport> reports = new ArrayList<SolutionReport>();

    public ArrayList<SolutionReport> getReports() {
        return reports;
    }

    public void addReport(SolutionReport report) {
        this.reports.add(report);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserCredentials() {
        return userCredentials;
    }

    public void setUserCredentials(String userCredentials) {
        this.userCredentials = userCredentials;
    }
}
