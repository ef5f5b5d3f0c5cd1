/*
 * Holds one site's section of a solution report for XML serialization. The Simple XML
 * @Default(FIELD) annotation maps the fields directly, and only dispersionRatio and
 * acquisitionPeriod are marked optional. The constructors create the three lists empty, so callers
 * can append to them through the getters. The setters replace a list with the caller's own
 * reference.
 */
package org.d2m2.reports;

import java.util.ArrayList;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;

@Default(value=DefaultType.FIELD)
public class SiteSubReport {
	protected String solutionName;
	protected String siteName;
	protected String siteGroupName;
	@Element(required = false)
	protected double dispersionRatio;
	@Element(required = false)
	protected String acquisitionPeriod;
	protected String tableCaption;
	protected ArrayList<VolumeVsCost> addedMaterial;
	protected ArrayList<VolumeVsCost> removedMaterial;
	protected ArrayList<SiteStatus> statuses;
	
	/**
	 * Delegates with an empty site name, so siteName starts as "" rather than null, while the
	 * other string fields start as null.
	 */
	public SiteSubReport() {
		this("");
	}
	
	public SiteSubReport(String siteName) {
		this.siteName = siteName;
		addedMaterial = new ArrayList<VolumeVsCost>();
		removedMaterial = new ArrayList<VolumeVsCost>();
		statuses = new ArrayList<SiteStatus>();
	}
	
	public String getSolutionName() {
		return solutionName;
	}

	public void setSolutionName(String solutionName) {
		this.solutionName = solutionName;
	}	
	
	public String getTableCaption() {
		return tableCaption;
	}

	public void setTableCaption(String tableCaption) {
		this.tableCaption = tableCaption;
	}

	/**
	 * The output table-of-contents scriptlet compares this value across consecutive sub-reports to
	 * decide when to emit a new site-group heading.
	 */
	public String getSiteGroupName() {
		return siteGroupName;
	}

	public void setSiteGroupName(String siteGroupName) {
		this.siteGroupName = siteGroupName;
	}

	public double getDispersionRatio() {
		return dispersionRatio;
	}

	public void setDispersionRatio(double dispersionRatio) {
		this.dispersionRatio = dispersionRatio;
	}

	public ArrayList<VolumeVsCost> getAddedMaterial() {
		return addedMaterial;
	}

	public void setAddedMaterial(ArrayList<VolumeVsCost> material) {
		this.addedMaterial = material;
	}

	public ArrayList<VolumeVsCost> getRemovedMaterial() {
		return removedMaterial;
	}

	public void setRemovedMaterial(ArrayList<VolumeVsCost> removedMaterial) {
		this.removedMaterial = removedMaterial;
	}

	public ArrayList<SiteStatus> getStatuses() {
		return statuses;
	}

	public void setStatuses(ArrayList<SiteStatus> statuses) {
		this.statuses = statuses;
	}		
	
	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	
	public String getAcquisitionPeriod() {
		return acquisitionPeriod;
	}

	public void setAcquisitionPeriod(String acquisitionPeriod) {
		this.acquisitionPeriod = acquisitionPeriod;
	}
	
}
