/*
 * Carries the input values for one disposal or transfer site, and the input table-of-contents
 * scriptlet uses getName to build this site's heading and anchor. Every field is a plain property
 * with no validation or derived values. Unlike the report classes beside it, it carries no XML
 * annotations.
 */
package org.d2m2.reports;

import java.util.ArrayList;

import org.d2m2.data.TopographyRelation;

public class TransferSiteReport {
	/**
	 * The name is used verbatim in the heading reference "TransferSite_" + name, so two sites with
	 * the same name share one reference.
	 */
	private String name;
	private double latitude;
	private double longitude;
	protected double initialVolume;
	protected double dispersionRatio;
	/**
	 * This field is boxed, unlike its neighbours, so it can be null when unset, and a caller that
	 * unboxes it into a double then gets a NullPointerException.
	 */
	protected Double materialPerPeriod;
	protected double maintenancePerPeriod;
	protected double unitDisposalCost;
	/**
	 * This field is private, unlike the protected cost fields around it, so subclasses reach it
	 * only through its getter and setter.
	 */
	private double unitReuseBenefit;	
	protected double unitNERBenefit;
	protected double acquisitionCost;
	/**
	 * It is kept as a bare int, and no set of allowed codes is enforced here.
	 */
	protected int expansionCode;
	/**
	 * The acquisition, lease-timing and reuse periods are kept as strings, not numbers, so no
	 * ordering between the early and latest periods is checked.
	 */
	protected String earlyAcquisitionPeriod;
	protected String latestAcquisitionPeriod;
	/**
	 * This field is also boxed and nullable, while restingPeriods beside it is a primitive that
	 * defaults to 0.
	 */
	protected Integer periodsBeforeResting;
	protected int restingPeriods;
	protected String timingOfLease;
	protected double costOfLease;
	protected String reusedPossiblePeriod;
	protected double reusedVolume;
	
	/**
	 * It is not initialised, so getTopographyRelations returns null until the setter runs, and the
	 * setter keeps the caller's list rather than copying it.
	 */
	protected ArrayList<TopographyRelation> topographyRelations;
	/**
	 * The list starts empty and only grows through addFixedFactor; there is no setter, and the
	 * getter returns the live list.
	 */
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
	
	public double getInitialVolume() {
		return initialVolume;
	}
	public void setInitialVolume(double initialVolume) {
		this.initialVolume = initialVolume;
	}
	
	public double getDispersionRatio() {
		return dispersionRatio;
	}
	public void setDispersionRatio(double dispersionRatio) {
		this.dispersionRatio = dispersionRatio;
	}
	
	public Double getMaterialPerPeriod() {
		return materialPerPeriod;
	}
	public void setMaterialPerPeriod(Double materialPerPeriod) {
		this.materialPerPeriod = materialPerPeriod;
	}
	
	public double getMaintenancePerPeriod() {
		return maintenancePerPeriod;
	}
	public void setMaintenancePerPeriod(double maintenancePerPeriod) {
		this.maintenancePerPeriod = maintenancePerPeriod;
	}

	public double getUnitDisposalCost() {
		return unitDisposalCost;
	}
	public void setUnitDisposalCost(double unitDisposalCost) {
		this.unitDisposalCost = unitDisposalCost;
	}
	
	public double getUnitReuseBenefit() {
		return unitReuseBenefit;
	}
	public void setUnitReuseBenefit(double unitReuseBenefit) {
		this.unitReuseBenefit = unitReuseBenefit;
	}
	
	public double getUnitNERBenefit() {
		return unitNERBenefit;
	}
	public void setUnitNERBenefit(double unitNERBenefit) {
		this.unitNERBenefit = unitNERBenefit;
	}
	
	public double getAcquisitionCost() {
		return acquisitionCost;
	}
	public void setAcquisitionCost(double acquisitionCost) {
		this.acquisitionCost = acquisitionCost;
	}
	
	public int getExpansionCode() {
		return expansionCode;
	}
	public void setExpansionCode(int expansionCode) {
		this.expansionCode = expansionCode;
	}	
	
	public String getEarlyAcquisitionPeriod() {
		return earlyAcquisitionPeriod;
	}
	public void setEarlyAcquisitionPeriod(String earlyAcquisitionPeriod) {
		this.earlyAcquisitionPeriod = earlyAcquisitionPeriod;
	}
	
	public String getLatestAcquisitionPeriod() {
		return latestAcquisitionPeriod;
	}
	public void setLatestAcquisitionPeriod(String latestAcquisitionPeriod) {
		this.latestAcquisitionPeriod = latestAcquisitionPeriod;
	}
	public Integer getPeriodsBeforeResting() {
		return periodsBeforeResting;
	}
	public void setPeriodsBeforeResting(Integer periodsBeforeResting) {
		this.periodsBeforeResting = periodsBeforeResting;
	}
	public int getRestingPeriods() {
		return restingPeriods;
	}
	public void setRestingPeriods(int restingPeriods) {
		this.restingPeriods = restingPeriods;
	}
	
	public String getTimingOfLease() {
		return timingOfLease;
	}
	public void setTimingOfLease(String timingOfLease) {
		this.timingOfLease = timingOfLease;
	}
	
	public double getCostOfLease() {
		return costOfLease;
	}
	public void setCostOfLease(double costOfLease) {
		this.costOfLease = costOfLease;
	}
	
	public String getReusedPossiblePeriod() {
		return reusedPossiblePeriod;
	}
	public void setReusedPossiblePeriod(String reusedPossiblePeriod) {
		this.reusedPossiblePeriod = reusedPossiblePeriod;
	}
	
	public double getReusedVolume() {
		return reusedVolume;
	}
	public void setReusedVolume(double reusedVolume) {
		this.reusedVolume = reusedVolume;
	}	
	
	public ArrayList<TopographyRelation> getTopographyRelations() {
		return topographyRelations;
	}

	public void setTopographyRelations(ArrayList<TopographyRelation> topographyRelations) {
		this.topographyRelations = topographyRelations;
	}	
		
	public ArrayList<ValueSet> getFixedFactors() {
		return fixedFactors;
	}
	
	/**
	 * Appends without checking for duplicates or null entries.
	 */
	public void addFixedFactor(ValueSet fixedFactor) {
		this.fixedFactors.add(fixedFactor);
	}
	
}
