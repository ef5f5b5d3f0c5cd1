/*
 * Collects the project-wide inputs (periods, discount rate, objective direction) and the per-site,
 * per-link and per-equipment rows that ReportManager.createInputReports copies out of a
 * ProjectModel. Scalars are plain set/get pairs. The four lists start empty and only grow through
 * the add methods, and their getters return the live lists, so anything added through a getter's
 * result also changes this report.
 */
package org.d2m2.reports;

import java.util.ArrayList;

import org.d2m2.data.ProjectModel;

public class InputReport {

    private String projectName;
    private String title;
    private String userCredentials;
    private int numberOfPeriods;
    private int firstPeriod;
    /**
     * Same rate ReportManager uses for status costs: a value in period i is divided by (1 +
     * rate)^(i + 1), so a rate of 0.05 in period 0 divides by 1.05.
     */
    private double discountRate;
    private int numberOfIterations;
    private boolean minimize;
    private ProjectModel.SystemOfUnits systemOfUnits;
    /**
     * Filled for every site passing instanceof TransferSite, in the network diagram's site order.
     */
    private ArrayList<TransferSiteReport> transferSiteReports = new ArrayList<TransferSiteReport>();
    private ArrayList<DredgeSiteReport> dredgeSiteReports = new ArrayList<DredgeSiteReport>();
    /**
     * One row per network link, in the diagram's link order.
     */
    private ArrayList<LinkReport> linkReports = new ArrayList<LinkReport>();
    /**
     * Only TransportationEquipment items get a row; other equipment kinds are left out.
     */
    private ArrayList<EquipmentReport> equipmentReports = new ArrayList<EquipmentReport>();

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserCredentials() {
        return userCredentials;
    }

    public void setUserCredentials(String userCredentials) {
        this.userCredentials = userCredentials;
    }

    public int getNumberOfPeriods() {
        return numberOfPeriods;
    }

    public void setNumberOfPeriods(int numberOfPeriods) {
        this.numberOfPeriods = numberOfPeriods;
    }

    public int getFirstPeriod() {
        return firstPeriod;
    }

    public void setFirstPeriod(int firstPeriod) {
        this.firstPeriod = firstPeriod;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    public int getNumberOfIterations() {
        return numberOfIterations;
    }

    public void setNumberOfIterations(int numberOfIterations) {
        this.numberOfIterations = numberOfIterations;
    }

    public boolean isMinimize() {
        return minimize;
    }

    public void setMinimize(boolean minimize) {
        this.minimize = minimize;
    }

    public ProjectModel.SystemOfUnits getSystemOfUnits() {
        return systemOfUnits;
    }

    public void setSystemOfUnits(ProjectModel.SystemOfUnits systemOfUnits) {
        this.systemOfUnits = systemOfUnits;
    }

    public ArrayList<TransferSiteReport> getTransferSiteReports() {
        return transferSiteReports;
    }

    public void addTransferSiteReport(TransferSiteReport report) {
        this.transferSiteReports.add(report);
    }

    public ArrayList<DredgeSiteReport> getDredgeSiteReports() {
        return dredgeSiteReports;
    }

    public void addDredgeSiteReport(DredgeSiteReport report) {
        this.dredgeSiteReports.add(report);
    }

    public ArrayList<EquipmentReport> getEquipmentReports() {
        return equipmentReports;
    }

    /**
     * Appends one report; createInputReports calls it once per TransportationEquipment.
     */
    public void addEquipmentReports(EquipmentReport equipmentReport) {
        this.equipmentReports.add(equipmentReport);
    }

    public ArrayList<LinkReport> getLinkReports() {
        return linkReports;
    }

    public void addLinkReport(LinkReport linkReport) {
        this.linkReports.add(linkReport);
    }
}
