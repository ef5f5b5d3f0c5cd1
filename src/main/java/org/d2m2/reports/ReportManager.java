/*
 * Turns a ProjectModel and its solved LP models into report objects. createOutputReports builds
 * one SolutionReport per model through createSolutionReport, which stores the project in a field
 * that the private per-site helpers later read for the period count and discount rate, so those
 * helpers must run only after that assignment. The helpers scan every model variable, match it to
 * a site by comparing link source or target references, and turn period indices into labels with
 * Utilz.getPeriodLabels. createInputReports separately copies the project inputs into an
 * InputReport. Both list builders return null when the thread is interrupted and keep their last
 * completed result in a field.
 */
package org.d2m2.reports;

import java.util.ArrayList;

import org.d2m2.app.etc.Utilz;
import org.d2m2.data.DisposalSite;
import org.d2m2.data.DistanceVsCostRelation;
import org.d2m2.data.DredgeSite;
import org.d2m2.data.Equipment;
import org.d2m2.data.Link;
import org.d2m2.data.ProjectModel;
import org.d2m2.data.Site;
import org.d2m2.data.TransferLink;
import org.d2m2.data.TransferSite;
import org.d2m2.data.TransportationEquipment;
import org.d2m2.lp.DisposedVariable;
import org.d2m2.lp.DryVolumeVariable;
import org.d2m2.lp.Model;
import org.d2m2.lp.ReusedVariable;
import org.d2m2.lp.TransferedVariable;
import org.d2m2.lp.Variable;

public class ReportManager {

    /**
     * Set by createSolutionReport and read by every private helper, so it must be set before any
     * helper runs.
     */
    private ProjectModel projectModel = null;
    /**
     * Holds the report from the last createOutputReports run that was not interrupted.
     */
    private OutputReport outputReport = null;
    /**
     * Holds the report from the last createInputReports run that finished with a non-null project.
     */
    private InputReport inputReport = null;

    public InputReport getInputReport() {
        return inputReport;
    }

    public OutputReport getOutputReport() {
        return outputReport;
    }

    /**
     * Wraps all solutions into a single OutputReport and returns it in a one-element list. prj is
     * dereferenced before the loop, so a null solution report only comes from a null model, and
     * such models are skipped.
     */
    public ArrayList<OutputReport> createOutputReports(ProjectModel prj, ArrayList<Model> models) {

        ArrayList<OutputReport> reports = new ArrayList<OutputReport>();

        OutputReport or = new OutputReport();
        or.setTitle(prj.getTitle());
        or.setUserCredentials(prj.getUserCredentials());

        for (Model m : models) {

            SolutionReport sr = createSolutionReport(prj, m);

            if (sr != null) {

                // Benefits are copied from the model here, not inside createSolutionReport, so
                // direct callers of that method get a report without a benefit list.
                sr.setBenefitList(m.getBenefitList());

                or.addReport(sr);
            }

            // Thread.interrupted also clears the interrupt flag; returning null here leaves
            // outputReport holding the previous run's report.
            if (Thread.interrupted()) {

                return null;
            }
        }

        outputReport = or;

        reports.add(or);

        return reports;
    }

    /**
     * Returns null when either argument is null. Sections are added in a fixed order: dredge
     * sites, then transfer sites, then disposal sites, each scanning the full site list, then the
     * summary items.
     */
    public SolutionReport createSolutionReport(ProjectModel pm, Model model) {

        if (pm != null && model != null) {

            // Must be assigned before the helper calls below, which read the period count and
            // discount rate from this field.
            this.projectModel = pm;

            SolutionReport sReport = new SolutionReport();
            sReport.setSolutionName(model.getName());
            sReport.setTitle(pm.getTitle());
            sReport.setDescription(pm.getDescription());
            sReport.setUserCredentials(pm.getUserCredentials());
            sReport.setObjectiveCost(model.getObjective().getValue());
            sReport.setFixedCost(model.getFixedCost());
            // Total is the LP objective value plus the model's fixed cost, e.g. an objective of
            // 1200.0 and a fixed cost of 300.0 give 1500.0.
            sReport.setTotalCost(model.getObjective().getValue() + model.getFixedCost());

            // Dredge site sub-reports
            for (Site s : pm.getNetworkDiagram().getSites()) {

                if (s instanceof DredgeSite) {

                    SiteSubReport sr = new SiteSubReport(s.getName());
                    sr.setSolutionName(sReport.getSolutionName());
                    sr.setSiteGroupName("Dredge sites");
                    sr.setTableCaption("Material dredged");
                    // Lists the flows leaving this dredge site, per period, with their
                    // destinations.
                    sr.setAddedMaterial(getDredgedSubReport(model, s));
                    sReport.addSubReport(sr);
                }
            }

            // Transfer site sub-reports
            for (Site s : pm.getNetworkDiagram().getSites()) {

                // Disposal sites fall into this empty branch and are reported in their own loop
                // below; the test must stay ahead of the TransferSite test, or a disposal site
                // that is also a TransferSite would be listed here as well.
                if (s instanceof DisposalSite) {

                } else if (s instanceof TransferSite) {

                    TransferSite ts = (TransferSite) s;
                    SiteSubReport sr = new SiteSubReport(ts.getName());
                    sr.setSolutionName(sReport.getSolutionName());
                    // A zero ratio is replaced by 1 on the project's own site object, not just in
                    // the report; getStatusSubReport later divides disposed volumes by this ratio.
                    if (ts.getDispersionRatio() == 0) {
                        ts.setDispersionRatio(1);
                    }
                    sr.setDispersionRatio(ts.getDispersionRatio());
                    // A nonzero early acquisition period is shown as is; zero falls back to the
                    // last period, so with 10 periods the label for index 9 is used.
                    if (ts.getEarlyAcquisitionPeriod() != 0) {
                        sr.setAcquisitionPeriod(Utilz.getPeriodLabels(ts.getEarlyAcquisitionPeriod()));
                    } else {
                        sr.setAcquisitionPeriod(Utilz.getPeriodLabels(pm.getNumberOfPeriods() - 1));
                    }
                    sr.setSiteGroupName("Transfer sites");
                    sr.setTableCaption("Material added");
                    sr.setAddedMaterial(getAddedSubReport(model, s));
                    // Transfer sites also get an outgoing table of transfers and reuse, which
                    // disposal sites below do not.
                    sr.setRemovedMaterial(getRemovedSubReport(model, s));
                    sr.setStatuses(getStatusSubReport(model, ts));
                    sReport.addSubReport(sr);
                }
            }

            // Disposal site sub-reports
            for (Site s : pm.getNetworkDiagram().getSites()) {

                if (s instanceof DisposalSite) {

                    // Cast relies on every DisposalSite being a TransferSite; these sites get
                    // added material and per-period statuses but no removed-material table.
                    TransferSite ts = (TransferSite) s;
                    SiteSubReport sr = new SiteSubReport(ts.getName());
                    sr.setSolutionName(sReport.getSolutionName());
                    if (ts.getDispersionRatio() == 0) {
                        ts.setDispersionRatio(1);
                    }
                    sr.setDispersionRatio(ts.getDispersionRatio());
                    if (ts.getEarlyAcquisitionPeriod() != 0) {
                        sr.setAcquisitionPeriod(Utilz.getPeriodLabels(ts.getEarlyAcquisitionPeriod()));
                    } else {
                        sr.setAcquisitionPeriod(Utilz.getPeriodLabels(pm.getNumberOfPeriods() - 1));
                    }
                    sr.setSiteGroupName("Disposal sites");
                    sr.setTableCaption("Material added");
                    sr.setAddedMaterial(getAddedSubReport(model, s));
                    sr.setStatuses(getStatusSubReport(model, ts));
                    sReport.addSubReport(sr);
                }
            }

            // Summary
            for (Site s : pm.getNetworkDiagram().getSites()) {

                // For each TransferSite target, one summary item is added per candidate source:
                // every dredge site and every non-disposal transfer site, including the target
                // itself when it is not a disposal site. Items are added even when nothing flowed;
                // with two dredge sites and one transfer site as the only target, three items
                // result.
                if (s instanceof TransferSite) {
                    for (Site s1 : pm.getNetworkDiagram().getSites()) {

                        if (s1 instanceof DredgeSite) {
                            sReport.addSummaryItem(getSummarySubReport(model, s1, (TransferSite) s));

                        } else if (s1 instanceof DisposalSite) {
                        } else if (s1 instanceof TransferSite) {
                            sReport.addSummaryItem(getSummarySubReport(model, s1, (TransferSite) s));
                        }
                    }
                }
            }

            return sReport;
        }

        return null;
    }

    /**
     * Returns an empty list when pm is null, a one-element list on success, and null if the thread
     * is interrupted partway through.
     */
    public ArrayList<InputReport> createInputReports(ProjectModel pm) {

        ArrayList<InputReport> inputReports = new ArrayList<InputReport>();

        if (pm != null) {

            InputReport ir = new InputReport();
            ir.setProjectName(pm.getProjectName());
            ir.setTitle(pm.getTitle());
            ir.setUserCredentials(pm.getUserCredentials());
            ir.setFirstPeriod(pm.getFirstPeriod());
            ir.setNumberOfPeriods(pm.getNumberOfPeriods());
            ir.setDiscountRate(pm.getDiscountRate());
            ir.setMinimize(pm.isMinimize());

            // Each site takes its first matching branch, TransferSite before DredgeSite; sites of
            // any other type add nothing but still reach the interrupt check.
            for (Site s : pm.getNetworkDiagram().getSites()) {

                if (s instanceof TransferSite) {

                    TransferSite ts = (TransferSite) s;
                    TransferSiteReport tsr = new TransferSiteReport();
                    tsr.setName(ts.getName());
                    tsr.setLongitude(ts.getLongitude());
                    tsr.setLatitude(ts.getLatitude());
                    tsr.setInitialVolume(ts.getInitialVolume());
                    tsr.setDispersionRatio(ts.getDispersionRatio());
                    tsr.setMaterialPerPeriod(ts.getMaterialPerPeriod());
                    tsr.setMaintenancePerPeriod(ts.getMaintenancePerPeriod());
                    tsr.setUnitDisposalCost(ts.getUnitDisposalCost());
                    tsr.setUnitReuseBenefit(ts.getUnitReuseBenefit());
                    tsr.setUnitNERBenefit(ts.getUnitNERBenefit());
                    tsr.setAcquisitionCost(ts.getAcquisitionCost());
                    // Period indices are stored as display labels from Utilz.getPeriodLabels, not
                    // as numbers.
                    tsr.setEarlyAcquisitionPeriod(Utilz.getPeriodLabels(ts.getEarlyAcquisitionPeriod()));
                    tsr.setPeriodsBeforeResting(ts.getPeriodsBeforeResting());
                    tsr.setRestingPeriods(ts.getRestingPeriods());
                    // A null timing of lease is stored as an empty label instead of being passed
                    // to getPeriodLabels.
                    if (ts.getTimingOfLease() != null) {
                        tsr.setTimingOfLease(Utilz.getPeriodLabels(ts.getTimingOfLease()));
                    } else {
                        tsr.setTimingOfLease("");
                    }
                    tsr.setCostOfLease(ts.getCostOfLease());
                    tsr.setReusedPossiblePeriod(Utilz.getPeriodLabels(ts.getReusedPossiblePeriod()));
                    tsr.setReusedVolume(ts.getReusedVolume());
                    tsr.setTopographyRelations(ts.getTopographyRelations());

                    // check for fixed costs
                    for (int j = 0; j < pm.getOptimizationCriteria().size(); j++) {

                        if (j < pm.getOptimizationCriteria().size()) {

                            ValueSet vs = new ValueSet(pm.getOptimizationCriteria().get(j).getName(), ts.getFixedCostFactors()[j]);
                            tsr.addFixedFactor(vs);
                        }
                    }

                    // add tsr
                    ir.addTransferSiteReport(tsr);

                } else if (s instanceof DredgeSite) {

                    DredgeSite ds = (DredgeSite) s;
                    DredgeSiteReport dsr = new DredgeSiteReport();
                    dsr.setName(ds.getName());
                    dsr.setLongitude(ds.getLongitude());
                    dsr.setLatitude(ds.getLatitude());

                    // One volume row per entry of the dredge volume array, its index used as the
                    // period, so three volumes get the labels for periods 0, 1 and 2.
                    for (int i = 0; i < ds.getVolumes().length; i++) {

                        dsr.addVolumeReport(new VolumeSubreport(ds.getName(), Utilz.getPeriodLabels(i), ds.getVolumes()[i]));
                    }

                    // check for fixed costs
                    for (int j = 0; j < pm.getOptimizationCriteria().size(); j++) {

                        if (j < pm.getOptimizationCriteria().size()) {

                            ValueSet vs = new ValueSet(pm.getOptimizationCriteria().get(j).getName(), ds.getFixedCostFactors()[j]);
                            dsr.addFixedFactor(vs);
                        }
                    }

                    // add dsr
                    ir.addDredgeSiteReport(dsr);
                }

                if (Thread.interrupted()) {

                    return null;
                }
            }

            // Equipment
            for (Equipment e : pm.getEquipmentList()) {

                if (e instanceof TransportationEquipment) {

                    TransportationEquipment te = (TransportationEquipment) e;
                    EquipmentReport er = new EquipmentReport(te.getName());

                    // topography vs. cost
                    for (int i = 0; i < te.getDistanceVsCostRelations().size(); i++) {

                        DistanceVsCostRelation dc = te.getDistanceVsCostRelations().get(i);
                        er.addTopography(new TopographySet("Distance", dc.getDistance(), i + 1));
                    }

                    // Cost rows are grouped by criterion, then by relation: two criteria and three
                    // relations add six rows after the three distance rows, and each relation's
                    // costs array is indexed by criterion.
                    for (int j = 0; j < pm.getOptimizationCriteria().size(); j++) {

                        for (int i = 0; i < te.getDistanceVsCostRelations().size(); i++) {

                            DistanceVsCostRelation dc = te.getDistanceVsCostRelations().get(i);

                            if (j < pm.getOptimizationCriteria().size()) {
                                er.addTopography(new TopographySet(pm.getOptimizationCriteria().get(j).getName(), dc.getCosts()[j], i + 1));
                            }
                        }
                    }

                    // loops over fixed costs per criteria
                    for (int j = 0; j < pm.getOptimizationCriteria().size(); j++) {

                        if (j < pm.getOptimizationCriteria().size()) {

                            ValueSet vs = new ValueSet(pm.getOptimizationCriteria().get(j).getName(), te.getAverageFixedCost()[j]);
                            er.addFixedCost(vs);
                        }
                    }

                    // add equipment report
                    ir.addEquipmentReports(er);
                }

                // Checked after every equipment entry, including ones that are not
                // TransportationEquipment and add nothing.
                if (Thread.interrupted()) {
                    return null;
                }
            }

            // Links
            for (Link l : pm.getNetworkDiagram().getLinks()) {
                // Each link must have a target, a source and equipment, since each is turned into
                // text with toString.
                ir.addLinkReport(new LinkReport(l.toString(), l.getTarget().toString(), l.getSource().toString(), l.getEquipment().toString()));

                if (Thread.interrupted()) {

                    return null;
                }
            }

            // Stored only after every section finished without interruption.
            inputReport = ir;
            inputReports.add(ir);
        }//end if

        return inputReports;

    } // end of method

    /**
     * Totals the volume of every disposed or transferred variable whose link runs from exactly
     * this source object to exactly this target object, compared by reference, and labels the
     * range of periods in which such flow occurred.
     */
    private SummaryItem getSummarySubReport(Model model, Site source, TransferSite target) {

        SummaryItem si = new SummaryItem(source.getName(), target.getName());

        // set period
        int firstYear = -1;
        int lastYear = -1;

        double volume = 0;
        // Variables of other kinds leave l null and are skipped.
        for (Variable v : model.getVariables()) {

            Link l = null;
            if (v instanceof DisposedVariable) {
                l = ((DisposedVariable) v).getLink();
            } else if (v instanceof TransferedVariable) {
                l = ((TransferedVariable) v).getLink();
            }

            if (l != null) {

                if (l.getSource() == source) {

                    if (l.getTarget() == target) {

                        // Values below 1e-08 count as zero, so they neither add volume nor widen
                        // the period range.
                        if (v.getValue() >= 1e-08) {

                            volume += v.getValue();

                            // track first and last period
                            if (v.getPeriod() > lastYear) {
                                lastYear = v.getPeriod();
                            }

                            // -1 means no period seen yet, so the first qualifying variable sets
                            // firstYear; periods 3, 1 and 4 end with firstYear 1 and lastYear 4.
                            if (firstYear == -1 || v.getPeriod() < firstYear) {
                                firstYear = v.getPeriod();
                            }

                        } // end if
                    } // end if
                } // end if
            } // end if
        } // end foreach

        // Both stay -1 only when nothing qualified, leaving a blank period and a volume of 0;
        // otherwise the label joins the first and last period labels with " / ".
        if (firstYear > -1 && lastYear > -1) {

            si.setPeriod(Utilz.getPeriodLabels(firstYear) + " / " + Utilz.getPeriodLabels(lastYear));

        } else {

            si.setPeriod("");
        }

        // set value
        si.setVolume(volume);

        return si;
    }

    /**
     * Builds one SiteStatus per period from 0 to numberOfPeriods - 1, scanning every variable in
     * each period, so the work grows with periods times variables.
     */
    private ArrayList<SiteStatus> getStatusSubReport(Model model, TransferSite site) {

        ArrayList<SiteStatus> statuses = new ArrayList<SiteStatus>();

        for (int i = 0; i < projectModel.getNumberOfPeriods(); i++) {

            SiteStatus status = new SiteStatus();

            status.setPeriod(Utilz.getPeriodLabels(i));

            double volume = 0, cost = 0;

            for (Variable v : model.getVariables()) {

                if (v.getPeriod() == i) {

                    if (v instanceof DisposedVariable) {

                        DisposedVariable dv = (DisposedVariable) v;
                        if (dv.getLink().getTarget() == site) {

                            // Disposed volume arriving here is divided by the dispersion ratio,
                            // which createSolutionReport has already turned from 0 into 1; 200
                            // units with a ratio of 2 count as 100.
                            volume += v.getValue() / site.getDispersionRatio();
                            // Cost uses the undivided value times the unit disposal cost,
                            // discounted by (1 + rate)^(i + 1), so period 0 is already discounted
                            // once: 100 units at 5.0 with a rate of 0.1 give 500 / 1.1, about
                            // 454.55.
                            cost += (v.getValue() * (site.getUnitDisposalCost()) / Math.pow((1 + projectModel.getDiscountRate()), i + 1));
                        }

                    } else if (v instanceof TransferedVariable) {

                        TransferedVariable tv = (TransferedVariable) v;
                        if (tv.getLink().getTarget() == site) {

                            // Transferred volume is counted without the dispersion ratio but
                            // costed at the same discounted unit disposal cost.
                            volume += v.getValue();
                            cost += (v.getValue() * (site.getUnitDisposalCost()) / Math.pow((1 + projectModel.getDiscountRate()), i + 1));
                        }

                    } else if (v instanceof DryVolumeVariable) {

                        DryVolumeVariable sv = (DryVolumeVariable) v;

                        // The site's dry volume sets this period's total, elevation and surface
                        // area; if several such variables match, the last one scanned wins.
                        if (sv.getSite() == site) {

                            status.setTotalVolume(v.getValue());
                            status.setElevation(model.getElevation(site, v.getValue()));
                            status.setSurfaceArea(model.getSurfaceArea(site, v.getValue()));

                        }
                    }
                }
            } // end foreach

            status.setVolume(volume);
            status.setCost(cost);

            statuses.add(status);
        } // end for

        return statuses;

    } // end of method

    /**
     * Lists, period by period, each disposed or transferred flow leaving this site, named by its
     * destination; cost is the value times the variable's cost. Rows are added even for zero
     * values, unlike the 1e-08 cutoff in the summary.
     */
    private ArrayList<VolumeVsCost> getDredgedSubReport(Model model, Site site) {

        ArrayList<VolumeVsCost> material = new ArrayList<VolumeVsCost>();

        for (int i = 0; i < projectModel.getNumberOfPeriods(); i++) {

            for (Variable v : model.getVariables()) {

                if (v.getPeriod() == i) {

                    Link l = null;

                    if (v instanceof DisposedVariable) {
                        l = ((DisposedVariable) v).getLink();
                    } else if (v instanceof TransferedVariable) {
                        l = ((TransferedVariable) v).getLink();
                    }

                    if (l != null) {

                        if (l.getSource() == site) {

                            VolumeVsCost vc = new VolumeVsCost();

                            vc.setPeriod(Utilz.getPeriodLabels(i));
                            vc.setSiteName(l.getTarget().getName());
                            vc.setVolume(v.getValue());
                            // Cost is volume times the variable's own cost, with no discounting,
                            // e.g. 50 units at 2.0 give 100.0.
                            vc.setCost(v.getValue() * v.getCost());

                            material.add(vc);
                        }
                    }
                }
            } // end foreach
        }

        return material;

    } // end of method

    /**
     * Same scan as the dredged list, but for flows arriving at this site, each row named by its
     * source.
     */
    private ArrayList<VolumeVsCost> getAddedSubReport(Model model, Site site) {

        ArrayList<VolumeVsCost> material = new ArrayList<VolumeVsCost>();

        for (int i = 0; i < projectModel.getNumberOfPeriods(); i++) {

            for (Variable v : model.getVariables()) {

                if (v.getPeriod() == i) {

                    Link l = null;

                    if (v instanceof DisposedVariable) {
                        l = ((DisposedVariable) v).getLink();
                    } else if (v instanceof TransferedVariable) {
                        l = ((TransferedVariable) v).getLink();
                    }

                    if (l != null) {

                        if (l.getTarget() == site) {

                            VolumeVsCost vc = new VolumeVsCost();

                            vc.setPeriod(Utilz.getPeriodLabels(i));
                            vc.setSiteName(l.getSource().getName());
                            vc.setVolume(v.getValue());
                            vc.setCost(v.getValue() * v.getCost());

                            material.add(vc);
                        }
                    }
                }

            } // end foreach
        }

        return material;

    } // end of method

    /**
     * Outgoing material for a transfer site: transferred flows are named by their destination, and
     * reused variables for this site become rows named "Reused". Disposed variables are not listed
     * here.
     */
    private ArrayList<VolumeVsCost> getRemovedSubReport(Model model, Site site) {

        ArrayList<VolumeVsCost> material = new ArrayList<VolumeVsCost>();

        for (int i = 0; i < projectModel.getNumberOfPeriods(); i++) {

            for (Variable v : model.getVariables()) {

                if (v.getPeriod() == i) {

                    if (v instanceof TransferedVariable) {

                        // A TransferedVariable's link is a TransferLink, so its source can be
                        // compared directly with the site.
                        TransferLink tl = ((TransferedVariable) v).getLink();

                        if (tl.getSource() == site) {

                            VolumeVsCost vc = new VolumeVsCost();

                            vc.setPeriod(Utilz.getPeriodLabels(i));
                            vc.setSiteName(tl.getTarget().getName());
                            vc.setVolume(v.getValue());
                            vc.setCost(v.getValue() * v.getCost());

                            material.add(vc);
                        }

                    } else if (v instanceof ReusedVariable) {

                        ReusedVariable rv = (ReusedVariable) v;

                        if (rv.getSite() == site) {

                            VolumeVsCost vc = new VolumeVsCost();

                            vc.setPeriod(Utilz.getPeriodLabels(i));
                            vc.setSiteName("Reused");
                            vc.setVolume(v.getValue());
                            vc.setCost(v.getValue() * v.getCost());

                            material.add(vc);
                        }
                    }
                }
            } // end foreach
        }

        return material;

    } // end of method
}
