/*
 * Holds a link from a dredge site to a transfer site, with an optional volume cap, a distance and
 * transportation equipment. The typed getters cast the inherited source, target and equipment back
 * to the types that the typed setters store.
 */
package org.d2m2.data;

import org.simpleframework.xml.Element;

public class TransportationLink extends Link {
    @Element(required = false)
    protected Double maximumVolume;
    /**
     * Required in XML, unlike maximumVolume, which may be absent and then stays null.
     */
    @Element
    protected double distance;

    public TransportationLink() {
        // Leaves both ends null, and the getters then return null because casting null succeeds.
        this(null, null);
    }

    public TransportationLink(DredgeSite source, TransferSite target){
        super(source, target);
        this.name = "";
        this.maximumVolume = null;
        this.distance = 0.0;
        this.equipment = null;
    }

    @Override
    public DredgeSite getSource() {
        // Throws ClassCastException if the inherited source holds a site other than a DredgeSite.
        return (DredgeSite) source;
    }

    public void setSource(DredgeSite source) {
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

    public void setMaximumVolume(Double maximumVolume) {
        this.maximumVolume = maximumVolume;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public TransportationEquipment getEquipment() {
        // The setter below accepts only TransportationEquipment, so this cast holds for any value
        // stored through it.
        return (TransportationEquipment) equipment;
    }

    public void setEquipment(TransportationEquipment equipment) {
        this.equipment = equipment;
    }
}
