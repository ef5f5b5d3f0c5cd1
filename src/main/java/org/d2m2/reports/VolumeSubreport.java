/*
 * Immutable record of the volume reported for one site in one period, the period kept as a text
 * label.
 */
package org.d2m2.reports;

public class VolumeSubreport {

    private String siteName;
    private String period;
    private double volume;

    public VolumeSubreport(String siteName, String period, double volume) {
        this.siteName = siteName;
        this.period = period;
        this.volume = volume;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getPeriod() {
        return period;
    }

    public double getVolume() {
        return volume;
    }
}
