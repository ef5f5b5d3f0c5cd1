package org.d2m2.data;

import java.util.ArrayList;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;

/**
 * A generic class representing a transfer site in the problem.
 *
 */
@Default(DefaultType.FIELD)
public class TransferSite extends Site {
	/**
	 * With field defaults, each unannotated field here maps to a required XML element. Only the
	 * fields marked required = false may be absent.
	 */
	protected double initialVolume;
	protected double dispersionRatio;
	/**
	 * Null means no per-period material value was given. The optional Integer fields below use
	 * null the same way.
	 */
	@Element(required = false)
	protected Double materialPerPeriod;
	protected double maintenancePerPeriod;
	protected double unitDisposalCost;
	protected double unitReuseBenefit;
	protected double unitNERBenefit;
	protected double acquisitionCost;
	protected boolean leaseRenegotiation;
	/**
	 * Nothing here ties this to latestAcquisitionPeriod. The latest period may be null, or earlier
	 * than this one.
	 */
	protected int earlyAcquisitionPeriod;
	@Element(required = false)
	protected Integer latestAcquisitionPeriod;
	@Element(required = false)
	protected Integer periodsBeforeResting;
	protected int restingPeriods;
	@Element(required = false)
	protected Integer timingOfLease;
	protected double costOfLease;
	protected int reusedPossiblePeriod;
	protected double reusedVolume;
	/**
	 * Also a required element under the field default. The constructor starts it empty.
	 */
	protected ArrayList<TopographyRelation> topographyRelations;
	/**
	 * A primitive, so when the element is absent it stays false.
	 */
	@Element(required = false)
	protected boolean canAccumulateMaterial;

	/**
	 * Instantiates a new Transfer site.
	 */
	public TransferSite(){
		// The empty name keeps name non-null for the required name attribute.
		this("");
	}

	/**
	 * Instantiates a new Transfer site.
	 *
	 * @param name the name (string) of the TransferSite.
	 */
	public TransferSite(String name) {
		this.name = name;
		this.initialVolume = 0;
		// Defaults to 1.0, while the other numeric fields default to zero.
		this.dispersionRatio = 1.0;
		this.materialPerPeriod = null;
		this.maintenancePerPeriod = 0.0;
		this.unitDisposalCost = 0.0;
		this.unitReuseBenefit = 0.0;
		this.unitNERBenefit = 0.0;
		this.acquisitionCost = 0.0;
		this.leaseRenegotiation = false;
		this.earlyAcquisitionPeriod = 0;
		this.latestAcquisitionPeriod = null;
		this.periodsBeforeResting = null;
		this.restingPeriods = 0;
		this.timingOfLease=null;
		this.costOfLease = 0.0;
		this.reusedPossiblePeriod = 0;
		this.reusedVolume = 0.0;
		this.topographyRelations = new ArrayList<>();
	}

	/**
	 * Returns the initial volume of TransferSite.
	 * @return the initial volume of TransferSite.
	 */
	public double getInitialVolume() {
		return initialVolume;
	}

	/**
	 * Sets the initial volume of TransferSite.
	 * @param initialVolume the initial volume of TransferSite.
	 */
	public void setInitialVolume(double initialVolume) {
		this.initialVolume = initialVolume;
	}

	/**
	 * @return the dispersion ratio specified when defining a variable (between 0 and infinite).
	 */
	public double getDispersionRatio() {
		return dispersionRatio;
	}

	/**
	 * Set the value of dispersionRatio.
	 * @param dispersionRatio of the associated dredged material, when the dredged material is placed into the TransferSite (between 0 and infinite).
	 */
	public void setDispersionRatio(double dispersionRatio) {
		this.dispersionRatio = dispersionRatio;
	}

	public Double getMaterialPerPeriod() {
		return materialPerPeriod;
	}

	public void setMaterialPerPeriod(Double materialPerPeriod) {
		this.materialPerPeriod = materialPerPeriod;
	}

	/**
	 * Every step, the cost that the TransferSite should expend to keep itself operating.
	 * @return TransferSite's maintenance cost.
	 */
	public double getMaintenancePerPeriod() {
		return maintenancePerPeriod;
	}

	/**
	 * Set the value of maintenancePerPeriod.
	 * @param maintenancePerPeriod the cost that the TransferSite should expend to keep itself operating.
	 */
	public void setMaintenancePerPeriod(double maintenancePerPeriod) {
		this.maintenancePerPeriod = maintenancePerPeriod;
	}

	/**
	 * @return how much money the TransferSite needs to get rid of  a unit of dredged material allocated to it.
	 */
	public double getUnitDisposalCost() {
		return unitDisposalCost;
	}

	/**
	 * Set the value of unitDisposalCost.
	 * @param unitDisposalCost the amount of money that the TransferSite needs to get rid of a unit of dredged material allocated to it.
	 */
	public void setUnitDisposalCost(double unitDisposalCost) {
		this.unitDisposalCost = unitDisposalCost;
	}

	/**
	 * @return the benefit of reusing a unit of this TransferSite's used material.
	 */
	public double getUnitReuseBenefit() {
		return unitReuseBenefit;
	}

	/**
	 * Set the value of unitReuseBenefit.
	 * @param unitReuseBenefit the benefit of reusing a unit of this TransferSite's used material.
	 */
	public void setUnitReuseBenefit(double unitReuseBenefit) {
		this.unitReuseBenefit = unitReuseBenefit;
	}

	/**
	 * @return the benefit of using a unit of material allocated to this TransferSite for NER. If it doesn't have NER benefit, 0.
	 */
	public double getUnitNERBenefit() {
		return unitNERBenefit;
	}

	/**
	 * Set the value of unitNERBenefit.
	 * @param unitNERBenefit the benefit of using a unit of material allocated to this TransferSite. If it doesn't have NER benefit, 0.
	 */
	public void setUnitNERBenefit(double unitNERBenefit) {
		this.unitNERBenefit = unitNERBenefit;
	}

	/**
	 * Returns the cost of acquiring TransferSite.
	 * @return cost of acquiring TransferSite.
	 */
	public double getAcquisitionCost() {
		return acquisitionCost;
	}

	/**
	 * Sets the cost of acquiring TransferSite.
	 * @param acquisitionCost of TransferSite.
	 */
	public void setAcquisitionCost(double acquisitionCost) {
		this.acquisitionCost = acquisitionCost;
	}

	/**
	 * @return whether the leasing time may be negotiated for all the time in the planning horizon.
	 */
	public boolean getLeaseRenegotiation() {
		return leaseRenegotiation;
	}

	/**
	 * Set the value of leaseRenegotiation.
	 * @param leaseRenegotiation shows whether the leasing time may be negotiated for all the time in the planning horizon.
	 */
	public void setLeaseRenegotiation(boolean leaseRenegotiation) {
		this.leaseRenegotiation = leaseRenegotiation;
	}

	/**
	 * Return the earliest periods in which the investment in that TransferSite can be acquired.
	 * @return when investment in that TransferSite can occur.
	 */
	public int getEarlyAcquisitionPeriod() {
		return earlyAcquisitionPeriod;
	}

	/**
	 * Set the earliest period in which the investment in that TransferSite can be acquired.
	 * @param earlyAcquisitionPeriod at what period the investment in that TransferSite can start.
	 */
	public void setEarlyAcquisitionPeriod(int earlyAcquisitionPeriod) {
		this.earlyAcquisitionPeriod = earlyAcquisitionPeriod;
	}

	/**
	 * Set the latest period in which the investment in that TransferSite can be acquired.
	 * @param latestAcquisitionPeriod the latest time of investment in the TransferSite.
	 */
	public void setLatestAcquisitionPeriod(Integer latestAcquisitionPeriod) {
		this.latestAcquisitionPeriod = latestAcquisitionPeriod;
	}

	/**
	 * @return the latest time of investment in the TransferSite.
	 */
	public Integer getLatestAcquisitionPeriod() {
		return latestAcquisitionPeriod;
	}

	/**
	 * @return after how many periods a TransferSite must rest.
	 */
	public Integer getPeriodsBeforeResting() {
		return periodsBeforeResting;
	}

	/**
	 * Set the value of periodsBeforeResting.
	 * @param periodsBeforeResting defines after how many periods a TransferSite must rest.
	 */
	public void setPeriodsBeforeResting(Integer periodsBeforeResting) {
		this.periodsBeforeResting = periodsBeforeResting;
	}

	/**
	 * @return defines for how much time a TransferSite must rest, in periods.
	 */
	public int getRestingPeriods() {
		return restingPeriods;
	}

	/**
	 * Set the value of restingPeriods.
	 * @param restingPeriods defines for how much time a TransferSite must rest, in periods.
	 */
	public void setRestingPeriods(int restingPeriods) {
		this.restingPeriods = restingPeriods;
	}

	/**
	 * @return the timing of TransferSite's lease.
	 */
	public Integer getTimingOfLease() {
		return timingOfLease;
	}

	/**
	 * Set the value of timingOfLease.
	 * @param timingOfLease timing of TransferSite's lease.
	 */
	public void setTimingOfLease(Integer timingOfLease) {
		this.timingOfLease = timingOfLease;
	}

	/**
	 * @return TransferSite's lease cost.
	 */
	public double getCostOfLease() {
		return costOfLease;
	}

	/**
	 * Set the value of costOfLease.
	 * @param costOfLease TransferSite's lease cost.
	 */
	public void setCostOfLease(double costOfLease) {
		this.costOfLease = costOfLease;
	}

	/**
	 * @return when can the material in this TransferSite be reused/removed.
	 */
	public int getReusedPossiblePeriod() {
		return reusedPossiblePeriod;
	}

	/**
	 * Set the value of reusedPossiblePeriod.
	 * @param reusedPossiblePeriod the time when the reuse in this TransferSite can start.
	 */
	public void setReusedPossiblePeriod(int reusedPossiblePeriod) {
		this.reusedPossiblePeriod = reusedPossiblePeriod;
	}

	/**
	 * @return how much of this TransferSite's used material can be reused.
	 */
	public double getReusedVolume() {
		return reusedVolume;
	}

	/**
	 * Set the value of reusedVolume.
	 * @param reusedVolume how much of this TransferSite's used material could be reused.
	 */
	public void setReusedVolume(double reusedVolume) {
		this.reusedVolume = reusedVolume;
	}

	/**
	 * Returns the topography relations of this TransferSite.
	 * @return the topography relations of this TransferSite.
	 */
	public ArrayList<TopographyRelation> getTopographyRelations() {
		// Returns the live list. Changes made by the caller affect this site and any later clone.
		return topographyRelations;
	}

	/**
	 * Sets the topography relations of this TransferSite.
	 * @param topographyRelations the topography relations of this TransferSite.
	 */
	public void setTopographyRelations(ArrayList<TopographyRelation> topographyRelations) {
		// Stores the list as given. A null list makes addTopographyRelation and clone throw
		// NullPointerException.
		this.topographyRelations = topographyRelations;
	}

	/**
	 * Adds a topography relation to this TransferSite.
	 * @param topographyRelation a topography relation of this TransferSite.
	 */
	public void addTopographyRelation(TopographyRelation topographyRelation){
		// Appends without checking for duplicates.
		this.topographyRelations.add(topographyRelation);
	}

	/**
	 * @return whether the transfer site can accumulate more volume than the capacity.
	 */
	public boolean getCanAccumulateMaterial() {
		return canAccumulateMaterial;
	}

	/**
	 * Sets the parameter for whether the transfer site can accumulate more volume than the capacity.
	 * @param accumulateMaterial a boolean parameter for whether the transfer site can accumulate more volume than the capacity.
	 */
	public void setCanAccumulateMaterial(boolean accumulateMaterial) {
		this.canAccumulateMaterial = accumulateMaterial;
	}

	@Override
	public Site clone() {
		// Site.clone may return null, which the check below guards against. The new list still
		// holds the same TopographyRelation objects as the original.
		TransferSite ts = (TransferSite) super.clone();
		// the copy gets a list of relations of its own
		if (ts != null)
			ts.topographyRelations = new ArrayList<>(topographyRelations);
		return ts;
	}
}
