/*
 * Collects the report data of one dredge site: its name, coordinates, volume subreports and named
 * fixed factors. The two lists start empty and only grow through the add methods; the getters
 * return the lists themselves, so changes made through them show up in the report.
 */
package org.d2m2.reports;

import java.util.ArrayList;

public class DredgeSiteReport {

    private String name;
    private double latitude;
    private double longitude;
    /**
     * Starts empty rather than null, so callers can iterate before anything is added.
     */
    private ArrayList<VolumeSubreport> volumeReports = new ArrayList<VolumeSubreport>();
    private ArrayList<ValueSet> fixedFactors = new ArrayList<ValueSet>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public ArrayList<VolumeSubreport> getVolumeReports() {
        return volumeReports;
    }

    public void addVolumeReport(VolumeSubreport volumeReport) {
        this.volumeReports.add(volumeReport);
    }

    public ArrayList<ValueSet> getFixedFactors() {
        return fixedFactors;
    }

    public void addFixedFactor(ValueSet fixedFactor) {
        this.fixedFactors.add(fixedFactor);
    }
}
