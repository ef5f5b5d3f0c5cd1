package org.d2m2.data;

import org.simpleframework.xml.ElementArray;

/**
 * A site where material is dredged.
 */
public class DredgeSite extends Site {
    /** The volume dredged in each period. */
    @ElementArray(required = false)
    protected double[] volumes;

    public DredgeSite() {
        this("", 0);
    }

    public DredgeSite(String name, int numberOfPeriods) {
        this.name = name;
        this.volumes = new double[numberOfPeriods];
    }

    public double[] getVolumes() {
        return volumes;
    }

    public void setVolumes(double[] volumes) {
        this.volumes = volumes;
    }
}
