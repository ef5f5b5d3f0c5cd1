/*
 * Flat, string-only record of one network link for the input report: the link, its two end sites
 * and its equipment, each stored as the toString text of the project objects rather than as
 * references.
 */
package org.d2m2.reports;

public class LinkReport {

    private String linkName;
    private String targetSite;
    private String sourceSite;
    private String equipment;

    /**
     * Argument order puts the target before the source, and ReportManager passes them in that
     * order.
     */
    public LinkReport(String linkName, String targetSite, String sourceSite, String equipment) {
        this.linkName = linkName;
        this.targetSite = targetSite;
        this.sourceSite = sourceSite;
        this.equipment = equipment;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getTargetSite() {
        return targetSite;
    }

    public void setTargetSite(String targetSite) {
        this.targetSite = targetSite;
    }

    public String getSourceSite() {
        return sourceSite;
    }

    public void setSourceSite(String sourceSite) {
        this.sourceSite = sourceSite;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }
}
