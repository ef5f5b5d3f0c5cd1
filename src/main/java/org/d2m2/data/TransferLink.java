/*
 * Holds a link between two transfer sites, with an optional volume cap, a distance, an earliest
 * usable period and transportation equipment, all read and written as XML by Simple. The typed
 * getters cast the inherited fields back to the types that the typed setters store.
 */
package org.d2m2.data;

import org.simpleframework.xml.Element;

public class TransferLink extends Link {
    @Element(required = false)
    protected Double maximumVolume;
    /**
     * Unlike maximumVolume, distance and earliestPossiblePeriod are required, so reading XML that
     * lacks either element fails.
     */
    @Element
    protected double distance;
    @Element
    protected int earliestPossiblePeriod;

    public TransferLink() {
        // Leaves both ends null, and the getters then return null because casting null succeeds.
        this(null, null);
    }

    public TransferLink(TransferSite source, TransferSite target){
        super(source, target);
        // Resets the inherited name and equipment, so every new link starts empty, with no cap,
        // zero distance and period 0.
        this.name = "";
        this.maximumVolume = null;
        this.distance = 0.0;
        this.earliestPossiblePeriod = 0;
        this.equipment = null;
    }

    @Override
    public TransferSite getSource() {
        // The cast throws ClassCastException if the inherited source holds a site other than a
        // TransferSite.
        return (TransferSite) source;
    }

    public void setSource(TransferSite source) {
        this.source = source;
    }

    @Override
    public TransferSite getTarget() {
        return (TransferSite) target;
    }

    public void setTarget(TransferSite target) {
        this.target = target;
    }

    public Double getMaximumVolume() {
        return maximumVolume;
    }

    public void setMaximumVolume(Double maximumVolume) { this.maximumVolume = maximumVolume; }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getEarliestPossiblePeriod() {
        return earliestPossiblePeriod;
    }

    public void setEarliestPossiblePeriod(int earliestPossiblePeriod) {
        this.earliestPossiblePeriod = earliestPossiblePeriod;
    }

    @Override
    public TransportationEquipment getEquipment() {
        return (TransportationEquipment) equipment;
    }

    public void setEquipment(TransportationEquipment equipment) {
        this.equipment = equipment;
    }
}
