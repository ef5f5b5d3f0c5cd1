/*
 * Collects one solution's report data: its name, optional title, description and user credentials,
 * three cost figures, per-site sub-reports, summary items and a cost-benefit list. The site and
 * summary lists start empty and only grow through the add methods. The benefit list stays null
 * until setBenefitList is called.
 */
package org.d2m2.reports;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;

@Default(value=DefaultType.FIELD)
public class SolutionReport {
	private String solutionName;
	@Attribute(required = false)	
	private String title;
	@Element(required = false)	
	private String description;
	@Attribute(required = false) 	
	private String userCredentials;

	private double objectiveCost;
	private double fixedCost;
	/**
	 * The three costs are stored as given, and nothing here derives the total from the objective
	 * and fixed costs.
	 */
	private double totalCost;

	private ArrayList<SiteSubReport> subReports = new ArrayList<SiteSubReport>();
	private ArrayList<SummaryItem> summaryItems = new ArrayList<SummaryItem>();

	private ArrayList<CostBenefit> benefitList; // store a list of costs and benefits of the solution		
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUserCredentials() {
		return userCredentials;
	}

	public void setUserCredentials(String userCredentials) {
		this.userCredentials = userCredentials;
	}

	public ArrayList<SiteSubReport> getSubReports() {
		return subReports;
	}

	/**
	 * Order matters here: the output scriptlet emits a site-group heading each time the group name
	 * changes between consecutive sub-reports. For example, groups added as A, B, A give three
	 * group headings instead of two.
	 */
	public void addSubReport(SiteSubReport subReport) {
		this.subReports.add(subReport);
	}

	public ArrayList<SummaryItem> getSummaryItems() {
		return summaryItems;
	}

	public void addSummaryItem(SummaryItem summaryItem) {
		this.summaryItems.add(summaryItem);
	}

	public double getObjectiveCost() {
		return objectiveCost;
	}

	public void setObjectiveCost(double objectiveCost) {
		this.objectiveCost = objectiveCost;
	}

	public double getFixedCost() {
		return fixedCost;
	}

	public void setFixedCost(double fixedCost) {
		this.fixedCost = fixedCost;
	}

	public double getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(double totalCost) {
		this.totalCost = totalCost;
	}

	public String getSolutionName() {
		return solutionName;
	}

	public void setSolutionName(String solutionName) {
		this.solutionName = solutionName;
	}

	public ArrayList<CostBenefit> getBenefitList() {
		return benefitList;
	}

	public void setBenefitList(ArrayList<CostBenefit> benefitList) {
		this.benefitList = benefitList;
	}
	
	
}
