/*
 * Serves as the diagram graph, the item tree and the editing hub for one project model of dredge,
 * transfer and disposal sites, links and equipment. It subclasses mxGraph so its site and link
 * facades are the drawn cells, and it wraps a ProjectModel whose lists back ten ItemGroups of
 * facades that the tree, table and properties views read. The constructor builds those groups and
 * facades from the model, and every later change is wrapped as an AtomicEdit or ComplexEdit and
 * passed to execute, which records it for undo, marks the file and run results as changed and
 * drops cached reports. Optimization runs and report filling happen on a SwingWorker while a
 * RunDialog is shown, and finished reports reach ReportListeners. Projects are saved and opened as
 * XML through a Simple XML serializer, and can be filled from an Apache POI workbook whose sheets
 * are read in dependency order.
 */
package org.d2m2.app.project;

import com.mxgraph.canvas.mxGraphics2DCanvas;
import com.mxgraph.canvas.mxICanvas;
import com.mxgraph.layout.mxIGraphLayout;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.util.mxUtils;
import com.mxgraph.view.mxCellState;
import com.mxgraph.view.mxGraph;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoableEdit;

import lpsolve.LpSolveException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.fill.JRBaseFiller;
import net.sf.jasperreports.engine.fill.JRFillInterruptedException;
import net.sf.jasperreports.engine.fill.JRFiller;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.d2m2.app.EditActions;
import org.d2m2.app.FileActions;
import org.d2m2.app.MainApplication;
import org.d2m2.app.MainFrame;
import org.d2m2.app.RunActions;
import org.d2m2.app.RunDialog;
import org.d2m2.app.dialogs.linkingdialog.LinkDialog;
import org.d2m2.app.dialogs.optiondialog.OptionModel;
import org.d2m2.app.etc.ImageFileFilter;
import org.d2m2.app.etc.ReportUtilz;
import org.d2m2.app.etc.Utilz;
import org.d2m2.app.panels.tablepanel.DataTableModel;
import org.d2m2.app.undo.AtomicEdit;
import org.d2m2.app.undo.ChildEdit;
import org.d2m2.app.undo.ComplexEdit;
import org.d2m2.app.undo.ExtraUndoManager;
import org.d2m2.app.undo.FieldEdit;
import org.d2m2.app.undo.ProjectEdit;
import org.d2m2.app.undo.SelectionEdit;
import org.d2m2.app.undo.SubgroupEdit;
import org.d2m2.components.general.model.ExtraComboBoxModel;
import org.d2m2.components.general.model.ExtraModelEvent;
import org.d2m2.components.general.model.ExtraModelListener;
import org.d2m2.components.general.model.ExtraTextFieldModel;
import org.d2m2.components.general.model.FileTextFieldModel;
import org.d2m2.components.general.model.TableComboBoxModel;
import org.d2m2.components.propertiespanel.model.GroupModel;
import org.d2m2.components.propertiespanel.model.PropertiesModel;
import org.d2m2.data.Category;
import org.d2m2.data.DisposalSite;
import org.d2m2.data.DisposalSiteCategory;
import org.d2m2.data.DistanceVsCostRelation;
import org.d2m2.data.DredgeSite;
import org.d2m2.data.DredgeSiteCategory;
import org.d2m2.data.Equipment;
import org.d2m2.data.EquipmentCategory;
import org.d2m2.data.IncrementType;
import org.d2m2.data.Link;
import org.d2m2.data.LinkCategory;
import org.d2m2.data.MapUnit;
import org.d2m2.data.NetworkDiagram;
import org.d2m2.data.OptimizationCriterion;
import org.d2m2.data.ProjectModel;
import org.d2m2.data.Site;
import org.d2m2.data.SystemWideConstraint;
import org.d2m2.data.TopographyRelation;
import org.d2m2.data.TransferLink;
import org.d2m2.data.TransferSite;
import org.d2m2.data.TransferSiteCategory;
import org.d2m2.data.TransportationEquipment;
import org.d2m2.data.TransportationLink;
import org.d2m2.data.UserSpecifiedOperation;
import org.d2m2.lp.ModelManager;
import org.d2m2.lp.ModelUtilz;
import org.d2m2.reports.OutputReport;
import org.d2m2.reports.ReportManager;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.CycleStrategy;

/**
 * Is at once the mxGraph whose cells are site and link facades, the root Group of the item tree,
 * and the listener that turns edits made in the properties panel back into undoable model edits.
 */
public class Project extends mxGraph implements Group, ExtraModelListener {

    //<editor-fold desc="Data">
    private static Project activeProject;
    /**
     * Backing model; every ItemGroup made in the constructor reads one of its lists, so facades
     * and model share the same underlying collections.
     */
    private ProjectModel prj; //the model
    /**
     * Read by drawState to decide whether a site's category identifier is painted over its cell;
     * setOptions copies showSiteCategories into it.
     */
    private boolean showSiteCategory = true; // show site category in label on the cell in graph
    private boolean showSiteLabels; // show site labels
    private boolean showSiteCategories; // show site categories    
    private boolean showLinkLabels; // show link labels
    /**
     * Still false while the constructor runs, so the sort step at the end of createFacadeStructure
     * is skipped on the first build; setOptions sets it from the options model.
     */
    private boolean sortedElements; // items in item groups are sorted
    private boolean confirmationEnabled;
    /**
     * Pixel offset for the next paste. copyItems sets it to 20, and each paste moves clones by it
     * and then stores it plus 20 through an undoable FieldEdit, so repeated pastes of one copy
     * land at 20, 40, 60 and so on.
     */
    private int shift; // copy/paste step shift
    /**
     * Translucent highlight: the fourth Color argument is alpha, 80 out of 255.
     */
    private Color linkHighlightColor = new Color(104, 159, 219, 80); // selected link highlighting color
    private ProjectItem selectedItem; // currently selected item
    /**
     * Starts as an empty array rather than null so the isSelected loops and the SelectionEdits
     * built from it work before anything is selected.
     */
    private ProjectItem[] selectedItems = new ProjectItem[0]; // selected projectItems
    /**
     * Common parent of the current selection, worked out by selectItems; null when nothing or
     * items under more than one parent are selected.
     */
    protected Group selectedGroup; // parent group of selected project item
    /**
     * Exactly ten groups in the fixed order added by the constructor; getChild and getIndexOfChild
     * index into this order for the tree.
     */
    private ArrayList<ItemGroup> groups = new ArrayList<>(); //item groups
    private ArrayList<ProjectListener> listeners = new ArrayList<>();
    private ArrayList<ReportListener> reportListeners = new ArrayList<>();
    private ExtraUndoManager undoManager = new ExtraUndoManager(); //undo manager
    private ModelManager modelManager = new ModelManager(); //LP model manager
    private ReportManager reportManager = new ReportManager(); //report manager
    /**
     * CycleStrategy writes an object that is referenced many times once with an "id" attribute and
     * later as "ref", so shared objects such as categories keep their identity when a file is read
     * back; the instance is static and shared by all projects.
     */
    private static Serializer serializer = new Persister(new AnnotationStrategy(new CycleStrategy("id", "ref"))); // creates java objects from project file
    private File file; // project file
    /**
     * Weight combinations filled by checkFeasibleArea and handed to the model manager for a
     * RUN_WEIGHT run.
     */
    private ArrayList<Criteria> solutions = new ArrayList<>(); // varying weight solutions
    private DataTableModel tableModel; // table model for table panel
    /**
     * Shown by runAction while its worker runs; done() disposes it when the work ends.
     */
    private RunDialog runDialog = new RunDialog(MainFrame.getInstance(), true); //dialog for long lasting operations
    /**
     * Filler of the last report generated; replaced on every generateReport call.
     */
    private JRBaseFiller filler; // filler of report template
    /**
     * Cached filled reports; execute sets both back to null so the next SHOW_INPUT or SHOW_OUTPUT
     * fills them again from the current model.
     */
    private JasperPrint inputReport;
    private JasperPrint outputReport;
    public enum ReportType {INPUT_REPORT, OUTPUT_REPORT} // types of reports
    public enum ActionType {RUN_SINGLE, RUN_WEIGHT, RUN_EXCLUSION, SHOW_INPUT, SHOW_OUTPUT} // types of long lasting actions
    private static final Logger logger = Logger.getLogger(MainApplication.class.getName());
    /**
     * Set true only around the automatic layout in importProject and exposed through
     * isLayoutUndoDisabled.
     */
    private boolean layoutUndoDisabled = false;

    // <editor-fold desc="Constructors">
    public Project() {
        // Starts from an empty ProjectModel, so all groups start empty and the default criteria
        // are added.
        this(new ProjectModel());
    }

    /**
     * The steps run in a required order: groups must exist before createFacadeStructure looks them
     * up by type, and the table model is made last so it sees the finished groups.
     */
    public Project(ProjectModel prj) {
        this.prj = prj;
        
        // create item groups
        NetworkDiagram nd = prj.getNetworkDiagram();
        // The dredge, transfer and disposal groups are all built over the same site list; only the
        // ItemType given to each separates them.
        groups.add(new ItemGroup("Dredge Sites", nd.getSites(), ItemGroup.ItemType.DREDGE, DredgeSiteFacade.getColumnNames())); // dredge site group
        groups.add(new ItemGroup("Transfer Sites", nd.getSites(), ItemGroup.ItemType.TRANSFER, TransferSiteFacade.getColumnNames())); // transfer site group
        groups.add(new ItemGroup("Disposal Sites", nd.getSites(), ItemGroup.ItemType.DISPOSAL, TransferSiteFacade.getColumnNames())); // disposal site group
        groups.add(new ItemGroup("Links", nd.getLinks(), ItemGroup.ItemType.LINK, TransportationLinkFacade.getColumnNames())); // link group
        groups.add(new ItemGroup("Equipment", prj.getEquipmentList(), ItemGroup.ItemType.EQUIPMENT, TransportationEquipmentFacade.getColumnNames())); // equipment group
        // The five category groups likewise share prj.getCategories() and are each built with an
        // extra true argument.
        groups.add(new ItemGroup("Dredge Categories", prj.getCategories(), ItemGroup.ItemType.DREDGE_CATEGORY, SiteCategoryFacade.getColumnNames(), true)); // dredge site category group
        groups.add(new ItemGroup("Transfer Categories", prj.getCategories(), ItemGroup.ItemType.TRANSFER_CATEGORY, SiteCategoryFacade.getColumnNames(), true)); // transfer category group
        groups.add(new ItemGroup("Disposal Categories", prj.getCategories(), ItemGroup.ItemType.DISPOSAL_CATEGORY, SiteCategoryFacade.getColumnNames(), true)); // disposal category group
        groups.add(new ItemGroup("Link Categories", prj.getCategories(), ItemGroup.ItemType.LINK_CATEGORY, LinkCategoryFacade.getColumnNames(), true)); // link category group
        groups.add(new ItemGroup("Equipment Categories", prj.getCategories(), ItemGroup.ItemType.EQUIPMENT_CATEGORY, CategoryFacade.getColumnNames(), true)); // equipment category group
        
        // mxgraph options
        setCellsResizable(false);
        // Links must have both ends attached, cannot be drawn back to their own site, cannot be
        // dropped onto another link to split it, and cannot be detached from their sites once
        // made.
        setAllowDanglingEdges(false);
        setAllowNegativeCoordinates(false);
        setAllowLoops(false);
        setEdgeLabelsMovable(true);
        setSplitEnabled(false);
        // In-place label editing and clone-on-drag are turned off, so cells change only through
        // the edit methods in this class.
        setCellsEditable(false);
        setCellsDisconnectable(false);
        setCellsCloneable(false);
        
        // local options
        setKeepEdgesInBackground(true); // link are under site cells
        setShowLinkLabels(true); // show link labels
        setShowSiteLabels(true); // show site labels
        
        // construct facade structure
        createFacadeStructure();
        
        // add default criteria of not exists
        if (prj.getOptimizationCriteria().isEmpty()) {
            prj.getOptimizationCriteria().add(new OptimizationCriterion(true, "Cost", 1.0));
            prj.getOptimizationCriteria().add(new OptimizationCriterion(false, "NER", 0.0));
        }
        
        // create table model from data structure
        tableModel = new DataTableModel(ItemGroup.getColumnNames(), groups);
    }

    //</editor-fold>
    //<editor-fold desc="Access">
    // <editor-fold desc="active">
    public static Project getActiveProject() {
        // May be null before any project is made active; runAction's worker returns null in that
        // case.
        return activeProject;
    }

    public static void setActiveProject(Project project) {
        activeProject = project;
    }
    
    public ProjectModel getProjectModel() {
        return prj;
    }
    
    public DataTableModel getTableModel() {
        return tableModel;
    }

    /**
     * Returns a new list holding the ten groups, so a caller may change the list without changing
     * the groups field.
     */
    public ArrayList<ProjectItem> getTableItems() {
        ArrayList<ProjectItem> children = new ArrayList<>();
        for (ItemGroup ig : groups) {
            children.add(ig);
        }
        return children;
    }
    
    public File getFile() {
        return file;
    }
    
    public void setFile(File file) {
        this.file = file;
    }

    public OutputReport getOutputReport() {
        return reportManager.getOutputReport();
    }

    public JasperPrint getInputReport() {
        return inputReport;
    }

    public void setInputReport(JasperPrint inputReport) {
        this.inputReport = inputReport;
    }

    public void setOutputReport(JasperPrint outputReport) {
        this.outputReport = outputReport;
    }
    
    //</editor-fold>
    //<editor-fold desc="file">

    public static Project openProject(File file) throws Exception {
        // Reads the XML with strict set to false, which in Simple XML lets elements that match
        // nothing in ProjectModel be skipped instead of failing the read; the facades are then
        // built by the constructor.
        return new Project(serializer.read(ProjectModel.class, file, false));
    }
    
    /** Saves the project into the file; false (the user told why) if it cannot be written. */
    public static boolean saveProject(Project project, File file) throws Exception {
        try {
            String path = project.getProjectModel().getBackgroundImage();
            ProjectModel pm = project.getProjectModel();
            // Before writing, an absolute background image path is rewritten relative to the
            // folder of the target file; the change is made on the model itself, so the path stays
            // relative after the save. A null file skips this step.
            if (file != null && path != null && !path.equals("")) {
                pm.setBackgroundImage(Utilz.toRelative(file.getParent(), path));
            }
            // Any failure, including from the serializer, is shown to the user in a dialog and
            // reported as false rather than thrown.
            serializer.write(project.getProjectModel(), file);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(MainFrame.getInstance(), ex.getMessage());
            return false;
        }
        return true;
    }

    //</editor-fold>
    //<editor-fold desc="methods">
    public boolean run(ActionType type) throws InterruptedException, LpSolveException, Error {
        boolean optimal = false;
        if (prj != null) {
            if (type == ActionType.RUN_WEIGHT) {
                optimal = modelManager.calculateVaryingWeights(prj, solutions); // multiple weight analysis
            } else if (type == ActionType.RUN_EXCLUSION) {
                optimal = modelManager.calculateByExclusion(prj); // exclusion analysis
            } else if (type == ActionType.RUN_SINGLE) {
                optimal = modelManager.calculate(prj); //single run
            }
            // Only an optimal result marks the run actions as calculated and not updated; a failed
            // run leaves both flags as they were.
            if (optimal) {
                RunActions.getInstance().setCalculated(true);
                RunActions.getInstance().setUpdated(false);
            }
            return optimal;
        }
        return false;
    }

    /**
     * Fills the compiled template in file with bean data from the report manager. INPUT_REPORT
     * always builds data; OUTPUT_REPORT builds it only when the model manager holds at least one
     * solved model, and otherwise the method returns null.
     */
    public JasperPrint generateReport(File file, ReportType type) throws JRException, RuntimeException {
        if (prj != null) {
            ArrayList data = null;
            if (type == ReportType.INPUT_REPORT) {
                data = reportManager.createInputReports(prj);
            } else if (type == ReportType.OUTPUT_REPORT && modelManager.getModels() != null && modelManager.getModels().size() > 0) {
                data = reportManager.createOutputReports(prj, modelManager.getModels());
            }
            if (data != null) {
                JRBeanCollectionDataSource bc = new JRBeanCollectionDataSource(data);
                Map parameters = new HashMap();
                // SUBREPORT_DIR is set to the absolute path of the template file itself, then
                // ReportUtilz.setFileResolver gets the map and may return a different one, which
                // is why the result is reassigned.
                parameters.put("SUBREPORT_DIR", file.getAbsolutePath());
                // setup limited file resolver
                parameters = ReportUtilz.setFileResolver(file, parameters);
                // initialize filler
                filler = JRFiller.createFiller((JasperReport) JRLoader.loadObject(file));
                // fill and unload
                return ReportUtilz.fillContents(filler.fill(parameters, bc));
            }
        }
        return null;
    }
    
    /**
     * Starts a background task for the given action and shows runDialog while it runs. The worker
     * returns a JasperPrint for a report, a String for a message to show, or null for nothing;
     * done() dispatches on that type on the event thread.
     */
    public void runAction(ActionType type) {
        SwingWorker worker = new SwingWorker<Object, Void>() {

            @Override
            public Object doInBackground() {
                // Templates are looked for in a templates folder under the application directory.
                String path = MainApplication.getAppDir() + File.separatorChar + "templates" + File.separatorChar;
                File inputReportFile = new File(path + "InputReport.jasper");
                File outputReportFile = new File(path + "OutputReport.jasper");
                try {
                    // Uses the active project, not necessarily this one; the report caches written
                    // below belong to this instance.
                    Project project = Project.getActiveProject();
                    if (project == null) {
                        return null;
                    }
                    // Each run type runs the solver and then fills a fresh output report,
                    // replacing any cached one; an infeasible result comes back as a message
                    // string.
                    if (type == ActionType.RUN_SINGLE || type == ActionType.RUN_WEIGHT || type == ActionType.RUN_EXCLUSION) {
                        if (project.run(type)) {
                            outputReport = project.generateReport(outputReportFile, ReportType.OUTPUT_REPORT);
                            return outputReport;
                        } else {
                            return "No feasible solution found";
                        }
                    } else if (type == ActionType.SHOW_INPUT) {
                        // Report views are served from the caches when present; execute clears the
                        // caches after every edit, so a cached report always matches the last
                        // model state it was built from.
                        if (inputReport == null) {
                            inputReport = project.generateReport(inputReportFile, ReportType.INPUT_REPORT);
                        }
                        return inputReport;
                    } else if (type == ActionType.SHOW_OUTPUT) {
                        if (outputReport == null) {
                            outputReport = project.generateReport(outputReportFile, ReportType.OUTPUT_REPORT);
                        }
                        return outputReport;
                    }
                } catch (InterruptedException ex) {
                    RunActions.getInstance().setCalculated(false);
                    return null;
                } catch (LpSolveException ex) {
                    RunActions.getInstance().setCalculated(false);
                    logger.log(Level.SEVERE, null, ex);
                    return ex.getMessage();
                } catch (Error er) {
                    RunActions.getInstance().setCalculated(false);
                    logger.log(Level.SEVERE, null, er);
                    return er.getMessage();
                } catch (JRException ex) {
                    // canceling results in the exception
                    // JRFillInterruptedException is thrown and must be skipped
                    if (!(ex.getCause() instanceof JRFillInterruptedException)) {
                        logger.log(Level.SEVERE, null, ex);
                        return ex.getMessage();
                    }
                    return null;
                } catch (RuntimeException ex) {
                    logger.log(Level.SEVERE, null, ex);
                    return ex.getMessage();
                }
                // Reached when no action type matched.
                return null;
            }

            @Override
            public void done() {
                if (runDialog != null) {
                    runDialog.dispose();
                }
                try {
                    // After cancel, get throws CancellationException, which falls into the last
                    // catch and is ignored on purpose, so a cancelled run shows nothing.
                    Object res = get();
                    if (res instanceof JasperPrint) {
                        fireReportGenerated((JasperPrint) res);
                    } else if (res instanceof String) {
                        JOptionPane.showMessageDialog(MainFrame.getInstance(), res);
                    }
                } catch (ExecutionException ex) {
                    Logger.getLogger(Project.class.getName()).log(Level.SEVERE, null, ex);
                } catch (Exception ex) {
                    // do nothing
                }
            }
        };
        // if run action - start check first
        if (type == ActionType.RUN_SINGLE || type == ActionType.RUN_WEIGHT || type == ActionType.RUN_EXCLUSION) {
            String res = modelManager.checkModel(prj);
            if (res.isEmpty()) {
                // The worker is started before showDialog, so the work runs while the dialog is
                // up; a CANCEL result from the dialog interrupts the worker.
                worker.execute();
                if (runDialog.showDialog() == RunDialog.ReturnResult.CANCEL) {
                    worker.cancel(true);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.getInstance(), res, "Completeness check", JOptionPane.INFORMATION_MESSAGE);
            }
        } else {
            // Report actions skip the completeness check but use the same start, dialog and cancel
            // steps.
            worker.execute();
            if (runDialog.showDialog() == RunDialog.ReturnResult.CANCEL) {
                worker.cancel(true);
            }
        }
    }

    /**
     * Tests by identity against selectedItems; a ProjectItem argument resolves to the overload
     * further down, which does the same test.
     */
    public boolean isSelected(Object o) {
        for (ProjectItem item : selectedItems) {
            if (item == o) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Supplies the text mxGraph draws on each cell: a facade's toString when its kind of label is
     * switched on, otherwise an empty string, and always empty for any other cell.
     */
    public String getLabel(Object o) {
        if (o instanceof SiteFacade) {
            return (showSiteLabels) ? o.toString() : "";
        } else if (o instanceof LinkFacade) {
            return (showLinkLabels) ? o.toString() : "";
        } else {
            return "";
        }
    }

    @Override
    public boolean isCellMovable(Object o) {
        if (o instanceof SiteFacade) {
            return true;
        } else if (o instanceof LinkFacade) {
            LinkFacade lf = (LinkFacade) o;
            if (isSelected(lf.getSource())
                    && isSelected(lf.getTarget())) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    public Color getLinkHighlightColor() {
        return linkHighlightColor;
    }

    public void setLinkHighlightColor(Color linkHighlightColor) {
        this.linkHighlightColor = linkHighlightColor;
    }

    public boolean isShowSiteCategory() {
        return showSiteCategory;
    }

    public void setShowSiteCategory(boolean showSiteCategory) {
        this.showSiteCategory = showSiteCategory;
    }
    
    public boolean isShowSiteLabels() {
        return showSiteLabels;
    }

    /**
     * Declared final because the constructor calls it, so a subclass cannot change what runs
     * during construction.
     */
    public final void setShowSiteLabels(boolean showSiteLabels) {
        this.showSiteLabels = showSiteLabels;
    }
    
    public boolean isShowSiteCategories() {
        return showSiteCategories;
    }
    
    public void setShowSiteCategories(boolean showSiteCategories) {
        this.showSiteCategories = showSiteCategories;
    }
    
    public boolean isShowLinkLabels() {
        return showLinkLabels;
    }

    /**
     * Final for the same reason as setShowSiteLabels: the constructor calls it.
     */
    public final void setShowLinkLabels(boolean showLinkLabels) {
        this.showLinkLabels = showLinkLabels;
    }
    
    public boolean isConfirmationEnabled() {
        return confirmationEnabled;
    }

    public void setConfirmationEnabled(boolean confirmationEnabled) {
        this.confirmationEnabled = confirmationEnabled;
    }

    public boolean isLayoutUndoDisabled() {
        return layoutUndoDisabled;
    }

    public void setLayoutUndoDisabled(boolean layoutUndoDisabled) {
        this.layoutUndoDisabled = layoutUndoDisabled;
    }    

    //</editor-fold>

    //</editor-fold>
    //<editor-fold desc="Group">
    // <editor-fold desc="Structure">
    private void createFacadeStructure() {
        ItemGroup ig = null;
        // build facades for categories
        for (Category c : prj.getCategories()) {
            if (c instanceof DredgeSiteCategory) {
                ig = getGroup(ItemGroup.ItemType.DREDGE_CATEGORY);
                ItemGroup ig1 = getGroup(ItemGroup.ItemType.DREDGE);
                if (ig != null && ig1 != null) {
                    ig.addItem(new SiteCategoryFacade((DredgeSiteCategory) c));
                    ig1.addSubgroup(new ItemSubgroup(c));
                }
            } else if (c instanceof DisposalSiteCategory) {
                ig = getGroup(ItemGroup.ItemType.DISPOSAL_CATEGORY);
                ItemGroup ig1 = getGroup(ItemGroup.ItemType.DISPOSAL);
                if (ig != null && ig1 != null) {
                    ig.addItem(new SiteCategoryFacade((DisposalSiteCategory) c));
                    ig1.addSubgroup(new ItemSubgroup(c));
                }                
            } else if (c instanceof TransferSiteCategory) {
                ig = getGroup(ItemGroup.ItemType.TRANSFER_CATEGORY);
                ItemGroup ig1 = getGroup(ItemGroup.ItemType.TRANSFER);
                if (ig != null && ig1 != null) {
                    ig.addItem(new SiteCategoryFacade((TransferSiteCategory) c));
                    ig1.addSubgroup(new ItemSubgroup(c));
                }                
            } else if (c instanceof LinkCategory) {
                ig = getGroup(ItemGroup.ItemType.LINK_CATEGORY);
                ItemGroup ig1 = getGroup(ItemGroup.ItemType.LINK);
                if (ig != null && ig1 != null) {
                    ig.addItem(new LinkCategoryFacade((LinkCategory) c));
                    ig1.addSubgroup(new ItemSubgroup(c));
                }                
            } else if (c instanceof EquipmentCategory) {
                ig = getGroup(ItemGroup.ItemType.EQUIPMENT_CATEGORY);
                ItemGroup ig1 = getGroup(ItemGroup.ItemType.EQUIPMENT);
                if (ig != null && ig1 != null) {
                    // Equipment categories get a plain CategoryFacade, unlike the site and link
                    // kinds.
                    ig.addItem(new CategoryFacade(c));
                    ig1.addSubgroup(new ItemSubgroup(c));
                }
            }
        }
        // build facades for sites
        for (Site s : prj.getNetworkDiagram().getSites()) {
            // DisposalSite is tested before TransferSite; the loop body runs for every site,
            // whatever its kind.
            if (s instanceof DredgeSite) {
                ig = getGroup(ItemGroup.ItemType.DREDGE);
                if (ig != null) {
                    ig.addItem(new DredgeSiteFacade((DredgeSite) s));
                }
            } else if (s instanceof DisposalSite) {
                ig = getGroup(ItemGroup.ItemType.DISPOSAL);
                if (ig != null) {
                    ig.addItem(new DisposalSiteFacade((DisposalSite) s));
                }
            
            } else if (s instanceof TransferSite) {
                ig = getGroup(ItemGroup.ItemType.TRANSFER);
                if (ig != null) {
                    ig.addItem(new TransferSiteFacade((TransferSite) s));
                }
            } 
            // fill facade fixed cost factors equally to every criteria
            double[] fixedCosts = new double[prj.getOptimizationCriteria().size()];
            for (int i = 0; i < prj.getOptimizationCriteria().size(); i++) {
                fixedCosts[i] = 1;
            }
            if (s.getFixedCostFactors() == null) {
                s.setFixedCostFactors(fixedCosts);
            }
        }
        
        // build facades for links
        ig = getGroup(ItemGroup.ItemType.LINK);
        for (Link l : prj.getNetworkDiagram().getLinks()) {
            if (l instanceof TransportationLink) {
                TransportationLink tl = (TransportationLink) l;
                DredgeSiteFacade ds = (DredgeSiteFacade) getSiteFacade(l.getSource());
                TransferSiteFacade ts = (TransferSiteFacade) getSiteFacade(l.getTarget());
                ig.addItem(new TransportationLinkFacade(tl, ds, ts));
            } else if (l instanceof TransferLink) {
                TransferLink tl = (TransferLink) l;
                TransferSiteFacade ts = (TransferSiteFacade) getSiteFacade(l.getSource());
                TransferSiteFacade ts1 = (TransferSiteFacade) getSiteFacade(l.getTarget());
                ig.addItem(new TransferLinkFacade(tl, ts, ts1));
            }
        }

        // build facades for equipment
        ig = getGroup(ItemGroup.ItemType.EQUIPMENT);
        for (Equipment e : prj.getEquipmentList()) {
            if (e instanceof TransportationEquipment) {
                TransportationEquipment te = (TransportationEquipment) e;
                // Equipment facades get a zero-filled array with one slot per criterion; only
                // TransportationEquipment is wrapped.
                ig.addItem(new TransportationEquipmentFacade(te, new double[prj.getOptimizationCriteria().size()]));
            }
        }
        // sort items if selected in options
        if (sortedElements) {
            sortGroups();
        }
        // hide items of unvisible site/link categories
        hideItems();
    }
    
    /**
     * Linear scan of every item in every group, matching the Site object by identity; returns null
     * when no facade wraps it.
     */
    private SiteFacade getSiteFacade(Site site) {
        for (ItemGroup group : groups) {
            // for every item in the method checks if its for a site
            for (ProjectItem item : group.getItems()) {
                if (item instanceof SiteFacade && ((SiteFacade) item).getSite() == site) {
                    return (SiteFacade) item;
                }
            }
        }
        return null;
    }

    /**
     * Collects site facades in group order, so dredge sites come before transfer and then disposal
     * sites.
     */
    public ArrayList<SiteFacade> getSiteFacades() {
        ArrayList<SiteFacade> siteFacades = new ArrayList<>();
        for (ItemGroup group : groups) {
            // for every item in the method checks if its for a site
            for (ProjectItem item : group.getItems()) {
                if (item instanceof SiteFacade) {
                    siteFacades.add((SiteFacade) item);
                }
            }
        }
        return siteFacades;
    }

    public ArrayList<LinkFacade> getLinkFacades() {
        ArrayList<LinkFacade> linkFacades = new ArrayList<>();
        // Only the LINK group is scanned, since links live nowhere else.
        ItemGroup ig = getGroup(ItemGroup.ItemType.LINK);
        if (ig != null) {
            for (ProjectItem item : ig.getItems()) {
                if (item instanceof LinkFacade) {
                    linkFacades.add((LinkFacade) item);
                }
            }
        }
        return linkFacades;
    }

    
    /**
     * Keeps the first site facade for each pair of facade class and site category. For example,
     * dredge sites with categories A, A and none plus one transfer site with A give three entries:
     * dredge A, dredge with no category, and transfer A. The search is quadratic in the number of
     * sites.
     */
    public ArrayList<SiteFacade> getUniqueSiteFacades() {
        ArrayList<SiteFacade> siteFacades = new ArrayList<>();
        for (SiteFacade sf : getSiteFacades()) {
            boolean found = false;
            for (SiteFacade listed : siteFacades) {
                if (sf.getClass() == listed.getClass() && sf.getSite().getCategory() == listed.getSite().getCategory()) {
                    found = true;
                }
            }
            if (!found) {
                siteFacades.add(sf);
            }
        }
        return siteFacades;
    }
    /**
     * Returns every link facade that has sf as its source or target; deleteItems uses it to remove
     * links along with their sites.
     */
    private ArrayList<LinkFacade> getLinkFacade(SiteFacade sf) {
        ArrayList<LinkFacade> items = new ArrayList<>();
        ItemGroup ig = getGroup(ItemGroup.ItemType.LINK);
        if (ig != null) {
            for (ProjectItem item : ig.getItems()) {
                if (item instanceof LinkFacade) {
                    LinkFacade lf = (LinkFacade) item;
                    if (lf.getSourceSite() == sf || lf.getTargetSite() == sf) {
                        items.add(lf);
                    }
                }
            }
        }
        return items;
    }    
    
    private boolean checkSiteFacade(SiteFacade sf, CategoryFacade cf) {
        ItemGroup ig = getGroup(ItemGroup.ItemType.LINK);
        if (ig != null) {
            for (ProjectItem item : ig.getItems()) {
                if (item instanceof LinkFacade) {
                    LinkFacade lf = (LinkFacade) item;
                    if (lf.getSourceSite() == sf || lf.getTargetSite() == sf) {                        
                        if ((lf.getLink().getEquipment() != null && lf.getLink().getEquipment().getCategory() == cf.getCategory())
                                || (lf.getLink().getCategory() == cf.getCategory())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Sorts each group's item list in place with Utilz.sort.
     */
    public void sortGroups() {
        for (ItemGroup ig : groups) {
            Utilz.sort(ig.getItems());
        }
    }
    
    /**
     * Edit actions are enabled as soon as one selected item is an ItemFacade; groups, subgroups
     * and the project itself never enable them.
     */
    public void updateSelectedActions(ProjectItem[] items) {
        for (ProjectItem item : items) {
            if (item instanceof ItemFacade) {
                EditActions.getInstance().setSelected(true);
                return;
            }
        }
        EditActions.getInstance().setSelected(false);
    }
    
    public void selectItem(ProjectItem item) {
        selectItems(new ProjectItem[]{item});
    }
    
    /**
     * Records the selection and works out its common parent. selectedItem is set only for a single
     * item. For example, two sites under one subgroup give that subgroup as selectedGroup, while a
     * site and a link have different parents, so it becomes null. The fields are set before
     * listeners are told, so they read the new state.
     */
    public void selectItems(ProjectItem[] items) {
        if (items.length == 1) {
            this.selectedItem = items[0];
        } else {
            this.selectedItem = null;
        }
        selectedGroup = null;
        boolean severalGroups = false;
        for (ProjectItem item : items) {
            Group g = null;
            if (item instanceof Group) {
                g = (Group) item;
            } else if (item instanceof ItemFacade) {
                // A facade's parent is found by a full recursive search from the project root with
                // getParent.
                g = (Group) getParent(this, item);
            }
            if (g != null) {
                if (selectedGroup != null && g != selectedGroup) {
                    severalGroups = true;
                    break;
                }
                selectedGroup = g;
            }
        }
        // Items under more than one parent leave no selected group.
        if (severalGroups) {
            selectedGroup = null;
        }
        
        this.selectedItems = items;
        fireItemsSelected(items);
        // update edit actions states
        updateSelectedActions(items);
    }
    
    public ProjectItem[] getSelectedItems() {
        return selectedItems;
    }
    
    public ProjectItem getSelectedItem() {
        return selectedItem;
    }
    
    public Group getSelectedGroup() {
        return selectedGroup;
    }
    
    public boolean isSelected(ProjectItem selected) {
        for (ProjectItem item : selectedItems) {
            if (item == selected) {
                return true;
            }
        }
        return false;
    }

    //</editor-fold>
    //<editor-fold desc="Tree">
    public ProjectItem getChild(ProjectItem parent, int index) {
        if (parent instanceof Project) {
            Project p = (Project) parent;
            return p.getGroup(index);
        } else if (parent instanceof ItemGroup) {
            ItemGroup ig = (ItemGroup) parent;
            if (!ig.isChildHidden()) {
                return ig.getCategoryGroups(index);
            } else {
                return ig.getDefaultSubgroup().getItem(index);
            }
        } else if (parent instanceof ItemSubgroup) {
            ItemSubgroup cg = (ItemSubgroup) parent;
            return cg.getItem(index);
        } else {
            return null;
        }
    }

    /**
     * Mirrors getChild level by level so indexes from both stay in step.
     */
    public int getChildCount(ProjectItem parent) {
        if (parent instanceof Project) {
            Project p = (Project) parent;
            return p.getGroupCount();
        } else if (parent instanceof ItemGroup) {
            ItemGroup ig = (ItemGroup) parent;
            if (!ig.isChildHidden()) {
                return ig.getCount();
            } else {
                return ig.getDefaultSubgroup().getCount();
            }
        } else if (parent instanceof ItemSubgroup) {
            ItemSubgroup cg = (ItemSubgroup) parent;
            return cg.getCount();
        } else {
            return 0;
        }
    }

    /**
     * Mirrors getChild in reverse and gives -1 for a pair it does not handle.
     */
    public int getIndexOfChild(ProjectItem parent, ProjectItem child) {
        if (parent instanceof Project) {
            Project p = (Project) parent;
            if (child instanceof ItemGroup) {
                return p.indexOf((ItemGroup) child);
            }
        } else if (parent instanceof ItemGroup) {
            ItemGroup ig = (ItemGroup) parent;
            if (child instanceof ItemSubgroup) {
                if (!ig.isChildHidden()) {
                    return ig.indexOf((ItemSubgroup) child);
                } else {
                    return ig.getDefaultSubgroup().indexOf((ItemFacade) child);
                }
            }
        } else if (parent instanceof ItemSubgroup) {
            ItemSubgroup cg = (ItemSubgroup) parent;
            if (child instanceof ProjectItem) {
                return cg.indexOf(child);
            }
        }
        return -1;
    }
    
    /**
     * Returns root when node is root itself; otherwise it checks root's direct children before
     * recursing into each child, so shallow matches are found first. Returns null when node is not
     * in the subtree; a lookup can visit the whole tree.
     */
    public ProjectItem getParent(ProjectItem root, ProjectItem node) {
        if (root == node) {
            return root;
        }
        for (int i = 0; i < getChildCount(root); i++) {
            ProjectItem child = getChild(root, i);
            if (child == node) {
                return root;
            }
        }
        for (int i = 0; i < getChildCount(root); i++) {
            ProjectItem child = getChild(root, i);
            ProjectItem parent = getParent(child, node);
            if (parent != null) {
                return parent;
            }
        }
        return null;
    }
    
    //</editor-fold>
    //<editor-fold desc="Group">
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * First group of the given type; the constructor makes one per type.
     */
    public ItemGroup getGroup(ItemGroup.ItemType type) {
        for (ItemGroup group : groups) {
            if (group.getType() == type) {
                return group;
            }
        }
        return null;
    }
    
    /**
     * Throws for an index outside 0 to 9, as ArrayList.get does.
     */
    public ItemGroup getGroup(int index) {
        return groups.get(index);
    }

    public int indexOf(ItemGroup group) {
        return groups.indexOf(group);
    }

    //</editor-fold>
    //</editor-fold>
    //<editor-fold desc="Listeners">
    public void addListener(ProjectListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ProjectListener listener) {
        listeners.remove(listener);
    }
    
    public void addReportListener(ReportListener listener) {
        reportListeners.add(listener);
    }

    public void removeReportListener(ReportListener listener) {
        reportListeners.remove(listener);
    }

    //</editor-fold>
    //<editor-fold desc="Checks">
    public Object getDefaultLink() {
        // Each call gives a fresh, empty LinkFacade.
        return new LinkFacade();
    }    
    
    /**
     * A criterion name is valid only when it is non-empty and not already used in the given list;
     * the comparison is exact and case-sensitive.
     */
    public boolean isValidCriterionName(ArrayList<OptimizationCriterion> criteria, String name) {
        if (!name.equals("")) {
            for (OptimizationCriterion oc : criteria) {
                if (oc.getName().equals(name)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }
    
    /**
     * Names must be unique across every item of every group, categories included; an empty name is
     * never valid.
     */
    public boolean isValidName(String name) {
        if (!name.equals("")) {
            for (ItemGroup group : groups) {
                for (ProjectItem item : group.getItems()) {
                    if (item.getName().equals(name)) {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }
    
    //</editor-fold>
    //<editor-fold desc="Edit actions">
    //<editor-fold desc="Addition">
    
    
    public void addSite(SiteFacade sf) {
        ComplexEdit ce = new ComplexEdit();
        AtomicEdit e = enqueueSiteAddition(sf);
        if (e != null) {
            ce.addEdit(e);
            ce.addEdit(new SelectionEdit(this, selectedItems, new ProjectItem[]{sf}));
        }
        execute(ce);
    }
    
    public void addLink(LinkFacade lf) {
        ComplexEdit ce = new ComplexEdit();
        AtomicEdit e = enqueueLinkAddition(lf);
        if (e != null) {
            ce.addEdit(e);
            ce.addEdit(new SelectionEdit(this, selectedItems, new ProjectItem[]{lf}));
        }
        execute(ce);
    }    
    
    public void addEquipment(EquipmentFacade ef) {
        ComplexEdit ce = new ComplexEdit();
        AtomicEdit e = enqueueEquipmentAddition(ef);
        if (e != null) {
            ce.addEdit(e);
            ce.addEdit(new SelectionEdit(this, selectedItems, new ProjectItem[]{ef}));
        }
        execute(ce);
    }

    /**
     * A category needs two insertions undone together: its facade in the category group and a new
     * ItemSubgroup in the group of items it classifies.
     */
    public void addCategory(CategoryFacade cf) {
        ComplexEdit ce = new ComplexEdit();
        ArrayList<AtomicEdit> edits = enqueueCategoryAddition(cf);
        if (edits != null) {
            ce.addEdits(edits);
            ce.addEdit(new SelectionEdit(this, selectedItems, new ProjectItem[]{cf}));
        }
        execute(ce);
    }
    
    /**
     * DisposalSiteFacade is a subtype of TransferSiteFacade, so it must be tested first or
     * disposal sites would land in the transfer group.
     */
    private ChildEdit enqueueSiteAddition(SiteFacade sf) {
        ItemGroup ig = null;
        if (sf instanceof DredgeSiteFacade) {
            ig = getGroup(ItemGroup.ItemType.DREDGE);
        } else if (sf instanceof DisposalSiteFacade) {
            ig = getGroup(ItemGroup.ItemType.DISPOSAL);
        } else if (sf instanceof TransferSiteFacade) {
            ig = getGroup(ItemGroup.ItemType.TRANSFER);
        }
        if (ig != null) {
            return new ChildEdit(ig, sf);
        }
        return null;
    }
    
    private ChildEdit enqueueLinkAddition(LinkFacade lf) {
        ItemGroup ig = getGroup(ItemGroup.ItemType.LINK);
        if (ig != null) {
            return new ChildEdit(ig, lf);
        }
        return null;
    }
    
    private ChildEdit enqueueEquipmentAddition(EquipmentFacade ef) {
        ItemGroup ig = getGroup(ItemGroup.ItemType.EQUIPMENT);
        if (ig != null) {
            return new ChildEdit(ig, ef);
        }
        return null;
    }    
    
    /**
     * Picks the category group and the item group from the category's class; returns null when the
     * class matches none of the five kinds or a group is missing.
     */
    private ArrayList<AtomicEdit> enqueueCategoryAddition(CategoryFacade cf) {
        ItemGroup ig = null;
        ItemGroup ig1 = null;
        if (cf.getCategory() instanceof DredgeSiteCategory) {
            ig = getGroup(ItemGroup.ItemType.DREDGE_CATEGORY);
            ig1 = getGroup(ItemGroup.ItemType.DREDGE);
        } else if (cf.getCategory() instanceof DisposalSiteCategory) {
            ig = getGroup(ItemGroup.ItemType.DISPOSAL_CATEGORY);
            ig1 = getGroup(ItemGroup.ItemType.DISPOSAL);
        } else if (cf.getCategory() instanceof TransferSiteCategory) {
            ig = getGroup(ItemGroup.ItemType.TRANSFER_CATEGORY);
            ig1 = getGroup(ItemGroup.ItemType.TRANSFER);
        } else if (cf.getCategory() instanceof LinkCategory) {
            ig = getGroup(ItemGroup.ItemType.LINK_CATEGORY);
            ig1 = getGroup(ItemGroup.ItemType.LINK);
        } else if (cf.getCategory() instanceof EquipmentCategory) {
            ig = getGroup(ItemGroup.ItemType.EQUIPMENT_CATEGORY);
            ig1 = getGroup(ItemGroup.ItemType.EQUIPMENT);
        }
        if (ig != null && ig1 != null) {
            ArrayList<AtomicEdit> edits = new ArrayList<>();
            edits.add(new ChildEdit(ig, cf));
            edits.add(new SubgroupEdit(ig1, new ItemSubgroup(cf.getCategory())));
            return edits;
        }
        return null;
    }    

    //</editor-fold>
    //<editor-fold desc="Deletion">
    
    public ChildEdit enqueueSiteRemoval(SiteFacade sf) {
        ItemGroup ig = null;
        if (sf instanceof DredgeSiteFacade) {
            ig = getGroup(ItemGroup.ItemType.DREDGE);
        } else if (sf instanceof DisposalSiteFacade) {
            ig = getGroup(ItemGroup.ItemType.DISPOSAL);
        } else if (sf instanceof TransferSiteFacade) {
            ig = getGroup(ItemGroup.ItemType.TRANSFER);
        }
        if (ig != null) {
            return new ChildEdit(ig, sf, null);
        }
        return null;
    }
    
    public ChildEdit enqueueLinkRemoval(LinkFacade lf) {
        ItemGroup ig = getGroup(ItemGroup.ItemType.LINK);
        if (ig != null) {
            return new ChildEdit(ig, lf, null);
        }
        return null;
    }

    /**
     * Besides removing the facade, queues a FieldEdit that sets equipment to null on each link
     * using that equipment, matched by identity, so undo puts the links back as they were.
     */
    public ArrayList<AtomicEdit> enqueueEquipmentRemoval(EquipmentFacade ef) {
        ItemGroup ig = getGroup(ItemGroup.ItemType.EQUIPMENT);
        if (ig != null) {
            ArrayList<AtomicEdit> edits = new ArrayList<>();
            edits.add(new ChildEdit(ig, ef, null));            
            // set equipment to null in links that use it
            ig = getGroup(ItemGroup.ItemType.LINK);
            if (ig != null) {
                for (ProjectItem item : ig.getItems()) {
                    if (item instanceof TransportationLinkFacade) {
                        TransportationLink tl = ((TransportationLinkFacade) item).getLink();
                        if (tl.getEquipment() == ef.getEquipment()) {
                            edits.add(new FieldEdit(item, tl, "equipment", null));
                        }
                    } else if (item instanceof TransferLinkFacade) {
                        TransferLink tl = ((TransferLinkFacade) item).getLink();
                        if (tl.getEquipment() == ef.getEquipment()) {
                            edits.add(new FieldEdit(item, tl, "equipment", null));
                        }
                    }
                }                
            }            
            return edits;
        }
        return null;        
    }
    
    /**
     * Rebuilds the user-specified operations without those on a removed link and the system-wide
     * constraints without those on a removed category, and queues both as whole-list FieldEdits.
     * items holds model objects (Link, Category), not facades. Both edits are queued even when
     * nothing is filtered out.
     */
    public ArrayList<AtomicEdit> enqueueReferenceRemoval(ArrayList items) {
        ArrayList<AtomicEdit> edits = new ArrayList<>();
        ArrayList<UserSpecifiedOperation> operations = new ArrayList<>();
        for (UserSpecifiedOperation uso : prj.getUserSpecifiedOperations()) {
            if (!items.contains(uso.getLink())) {
                operations.add(uso);
            }
        }
        edits.add(new FieldEdit(this, prj, "userSpecifiedOperations", operations));
        ArrayList<SystemWideConstraint> constraints = new ArrayList<>();
        for (SystemWideConstraint swc : prj.getSystemWideConstraints()) {
            if (!items.contains(swc.getCategory())) {
                constraints.add(swc);
            }
        }
        edits.add(new FieldEdit(this, prj, "systemWideConstraints", constraints));
        return edits;
    }
    
    /**
     * Each branch queues three kinds of edit: remove the category facade, remove its ItemSubgroup
     * together with that subgroup's items, and set the category field to null on each member whose
     * category is the removed one. Returns null for an unknown category class or a missing
     * category group.
     */
    public ArrayList<AtomicEdit> enqueueCategoryRemoval(CategoryFacade cf) {
        ArrayList<AtomicEdit> edits = new ArrayList<>();
        if (cf.getCategory() instanceof DredgeSiteCategory) {
            ItemGroup ig = getGroup(ItemGroup.ItemType.DREDGE_CATEGORY);
            if (ig != null) {
                // remove category item
                edits.add(new ChildEdit(ig, cf, null));
                ig = getGroup(ItemGroup.ItemType.DREDGE);
                if (ig != null) {                
                    // remove item subgroup
                    ItemSubgroup cg = ig.getGroup(cf.getCategory());
                    if (cg != null) {
                        edits.add(new SubgroupEdit(ig, cg.getItems(), cg, null));
                    }
                    // update site categories
                    for (ProjectItem item : ig.getItems()) {
                        if (item instanceof SiteFacade) {
                            Site s = ((SiteFacade) item).getSite();
                            if (s.getCategory() == cf.getCategory()) {
                                edits.add(new FieldEdit(item, s, "category", null));
                            }
                        }
                    }
                }
                return edits;
            }
        } else if (cf.getCategory() instanceof DisposalSiteCategory) {
            ItemGroup ig = getGroup(ItemGroup.ItemType.DISPOSAL_CATEGORY);
            if (ig != null) {
                // remove category item
                edits.add(new ChildEdit(ig, cf, null));
                ig = getGroup(ItemGroup.ItemType.DISPOSAL);
                if (ig != null) {                
                    // remove item subgroup
                    ItemSubgroup cg = ig.getGroup(cf.getCategory());
                    if (cg != null) {
                        edits.add(new SubgroupEdit(ig, cg.getItems(), cg, null));
                    }
                    // update site categories
                    for (ProjectItem item : ig.getItems()) {
                        if (item instanceof SiteFacade) {
                            Site s = ((SiteFacade) item).getSite();
                            if (s.getCategory() == cf.getCategory()) {
                                edits.add(new FieldEdit(item, s, "category", null));
                            }
                        }
                    }
                }
                return edits;
            }
        } else if (cf.getCategory() instanceof TransferSiteCategory) {
            ItemGroup ig = getGroup(ItemGroup.ItemType.TRANSFER_CATEGORY);
            if (ig != null) {
                // remove category item
                edits.add(new ChildEdit(ig, cf, null));
                ig = getGroup(ItemGroup.ItemType.TRANSFER);
                if (ig != null) {                
                    // remove item subgroup
                    ItemSubgroup cg = ig.getGroup(cf.getCategory());
                    if (cg != null) {
                        edits.add(new SubgroupEdit(ig, cg.getItems(), cg, null));
                    }
                    // update site categories
                    for (ProjectItem item : ig.getItems()) {
                        if (item instanceof SiteFacade) {
                            Site s = ((SiteFacade) item).getSite();
                            if (s.getCategory() == cf.getCategory()) {
                                edits.add(new FieldEdit(item, s, "category", null));
                            }
                        }
                    }
                }
                return edits;
            }
        } else if (cf.getCategory() instanceof LinkCategory) {
            ItemGroup ig = getGroup(ItemGroup.ItemType.LINK_CATEGORY);
            if (ig != null) {
                // remove category item
                edits.add(new ChildEdit(ig, cf, null));
                ig = getGroup(ItemGroup.ItemType.LINK);
                if (ig != null) {                
                    // remove item subgroup
                    ItemSubgroup cg = ig.getGroup(cf.getCategory());
                    if (cg != null) {
                        edits.add(new SubgroupEdit(ig, cg.getItems(), cg, null));
                    }
                    // update link categories
                    for (ProjectItem item : ig.getItems()) {
                        if (item instanceof LinkFacade) {
                            Link l = ((LinkFacade) item).getLink();
                            if (l.getCategory() == cf.getCategory()) {
                                edits.add(new FieldEdit(item, l, "category", null));
                            }
                        }
                    }
                }
                return edits;
            }            
        } else if (cf.getCategory() instanceof EquipmentCategory) {
            ItemGroup ig = getGroup(ItemGroup.ItemType.EQUIPMENT_CATEGORY);
            if (ig != null) {
                // remove category item
                edits.add(new ChildEdit(ig, cf, null));
                ig = getGroup(ItemGroup.ItemType.EQUIPMENT);
                if (ig != null) {                
                    // remove item subgroup
                    ItemSubgroup cg = ig.getGroup(cf.getCategory());
                    if (cg != null) {
                        edits.add(new SubgroupEdit(ig, cg.getItems(), cg, null));
                    }
                    // update equipment categories
                    for (ProjectItem item : ig.getItems()) {
                        if (item instanceof TransportationEquipmentFacade) {
                            TransportationEquipment te = ((TransportationEquipmentFacade) item).getEquipment();
                            if (te.getCategory() == cf.getCategory()) {
                                edits.add(new FieldEdit(item, te, "category", null));
                            }
                        }
                    }
                }
                return edits;
            }            
        }
        return null;
    }    
    //</editor-fold>
    
    public ArrayList<Object> getCategoryFacades() {
        ArrayList<Object> categories = new ArrayList<>();
        categories.add("All");
        for (ItemGroup group : groups) {
            if (group.getType() == ItemGroup.ItemType.DISPOSAL_CATEGORY ||
                    group.getType() == ItemGroup.ItemType.TRANSFER_CATEGORY || 
                    group.getType() == ItemGroup.ItemType.DREDGE_CATEGORY ||
                    group.getType() == ItemGroup.ItemType.LINK_CATEGORY ||
                    group.getType() == ItemGroup.ItemType.EQUIPMENT_CATEGORY) {
                // collect category facades of category groups
                for (ProjectItem item : group.getItems()) {
                    if (item instanceof CategoryFacade) {
                        categories.add(item);
                    }
                }
            }
        }
        Utilz.sort(categories);
        return categories;
    }

    //</editor-fold>
    //<editor-fold desc="Events">
    public synchronized void fireReportGenerated(JasperPrint jasperPrint) {
        ReportEvent evt = new ReportEvent(this, jasperPrint);
        for (int i = 0; i < reportListeners.size(); i++) {
            reportListeners.get(i).reportGenerated(evt);
        }
    }
    
    public void fireItemsSelected(ProjectItem[] items) {
        ProjectEvent evt = new ProjectEvent(this, items);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).itemsSelected(evt);
        }
    }

    public void fireItemAdded(ProjectItem[] items) {
        ProjectEvent evt = new ProjectEvent(this, items);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).itemAdded(evt);
        }
    }

    public void fireItemRemoved(ProjectItem[] items) {
        ProjectEvent evt = new ProjectEvent(this, items);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).itemRemoved(evt);
        }
    }
    
    /**
     * After notifying listeners, a change to a link category facade also recolors the links of
     * that category in the graph.
     */
    public void fireItemChanged(ProjectItem item, FieldEdit edit) {
        ProjectEvent evt = new ProjectEvent(this, item, edit);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).itemEdited(evt);
        }        
        // update link colors after category change
        if (item instanceof LinkCategoryFacade) {
            updateLinkColor((LinkCategoryFacade) item);
        }
    }
    //</editor-fold>
    //<editor-fold desc="ProjectItem">
    @Override
    public String toString() {
        return prj.getProjectName();
    }

    public void setNote(String note) {
        prj.setDescription(note);
    }
    public String getNote() {
        return prj.getDescription();
    }
    
    public void setName(String name) {
        prj.setProjectName(name);
    }

    public String getName() {
        return prj.getProjectName();
    }
    
    //</editor-fold>
    //<editor-fold desc="Properties">
    public PropertiesModel getPropertyModel() {
        PropertiesModel pm = new PropertiesModel();
        // Period choices hold "All" at index 0 and Period i at index i + 1, so a stored period
        // index p is shown as periods.get(p + 1); for example period 0 is the second entry.
        ArrayList<Object> periods = new ArrayList<>();
        periods.add("All");
        for (int i = 0; i < prj.getNumberOfPeriods(); i++) {
            periods.add(new Period(Utilz.getPeriodLabels(i), i));
        }
        GroupModel gm;
        ExtraTextFieldModel tm;
        ExtraComboBoxModel cm;
        TableComboBoxModel tcm;
        FileTextFieldModel fp;
        
        // General
        gm = new GroupModel("General");
        // Type
        tm = new ExtraTextFieldModel();
        tm.setName("Type");
        tm.setValue("Project");
        tm.setEditable(false);
        gm.addProperty(tm);
        // Name
        tm = new ExtraTextFieldModel();
        tm.setName("Name");
        tm.setHint("Project name");
        tm.setValue(prj.getProjectName());
        tm.setEditable(true);
        gm.addProperty(tm);
        // User name
        tm = new ExtraTextFieldModel();
        tm.setName("User Name");
        tm.setHint("Name of the creator or manager of the D2M2 optimization model");
        tm.setValue(prj.getUserCredentials());
        tm.setEditable(true);
        gm.addProperty(tm);
        // Discount rate
        tm = new ExtraTextFieldModel();
        tm.setName("Discount Rate");
        tm.setHint("Use values other than zero to discount monetary costs in future years "
                + "of the project and calculate costs in present value equivalents.");
        tm.setValue(prj.getDiscountRate());
        tm.setEditable(true);
        // Allowed range 0 to 1, with input limited to digits, minus, dot and E.
        tm.setMax(1L);
        tm.setMin(0L);
        tm.setFilteredDocument("0123456789-.E");
        gm.addProperty(tm);
        // System of units
        cm = new ExtraComboBoxModel();
        cm.setName("System of Units");
        cm.setHint("Show project measurements with either English or International Standard unit identifiers.");
        cm.setOptions(new String[]{"SI", "English"});
        if (prj.getSystemOfUnits() == ProjectModel.SystemOfUnits.SI) {
            cm.setValue("SI");
        } else {
            cm.setValue("English");
        }
        cm.setEditable(false);
        gm.addProperty(cm);        
        // Map Units
        cm = new ExtraComboBoxModel();
        cm.setName("Map Units");
        cm.setHint("For network diagrams imported from the GIS module, identify the distance units "
                + "on the map from which the diagram was derived.");
        cm.setOptions(new Object[]{MapUnit.KILOMETER, MapUnit.METER, MapUnit.CENTIMETER, MapUnit.MILLIMETER,
            MapUnit.NAUTICAL_MILE, MapUnit.INCH, MapUnit.FOOT, MapUnit.YARD, 
            MapUnit.MILE, MapUnit.FOOT_SURVEY_US, MapUnit.DEGREE_ANGLE});
        if (prj.getMapUnit() != null) {
            cm.setValue(prj.getMapUnit());
        }
        cm.setEditable(false);
        gm.addProperty(cm);
        pm.addGroup(gm);
        
        // Periods
        gm = new GroupModel("Periods");
        // Period increment
        cm = new ExtraComboBoxModel();
        cm.setName("Period increment");
        cm.setHint("Temporal units for differentiating between time periods");
        if (prj.getPeriodIncrement() != null) {
            cm.setValue(prj.getPeriodIncrement());
        }
        cm.setOptions(new Object[]{IncrementType.SEQUENTIAL, 
            IncrementType.ANNUAL, IncrementType.SEMIANNUAL,
            IncrementType.TERANNUAL, IncrementType.QUARTERLY, IncrementType.BIMONTHLY,
            IncrementType.MONTHLY, IncrementType.SEMIMONTHLY,
            IncrementType.BIWEEKLY, IncrementType.WEEKLY});
        cm.setEditable(false);
        gm.addProperty(cm);
        // Number of periods
        tm = new ExtraTextFieldModel();
        tm.setName("Number Of Periods");
        tm.setHint("Number of time periods included in the optimization");
        tm.setValue(prj.getNumberOfPeriods());
        tm.setEditable(true);
        tm.setFilteredDocument("0123456789-");
        // Number of periods is limited to 1 to 300.
        tm.setMax(300L);
        tm.setMin(1L);
        gm.addProperty(tm);
        pm.addGroup(gm);
        
        // First Period
        gm = new GroupModel("First Period");
        // Period year
        tm = new ExtraTextFieldModel();
        tm.setName("Year");
        tm.setHint("The year of the first time period");
        tm.setValue(prj.getFirstPeriod());
        tm.setEditable(true);
        tm.setFilteredDocument("0123456789-");
        tm.setMax(4000L);
        gm.addProperty(tm);
        // Period increment
        cm = new ExtraComboBoxModel();
        cm.setName("Increment");
        cm.setHint("For sub-annual time periods, this increment can be used to identify the starting month, quarter, week, etc.");
        // Increment choices depend on the current period increment; the stored first increment is
        // selected only when it is a valid index into them.
        Period[] increments = Utilz.getIncrements(prj.getPeriodIncrement());
        cm.setOptions(increments);
        if (prj.getFirstIncrement() < increments.length) {
            cm.setValue(increments[prj.getFirstIncrement()]);
        }
        cm.setEditable(false);
        gm.addProperty(cm);        
        pm.addGroup(gm);           
        
        // Optimization
        gm = new GroupModel("Optimization");
        // Optimization objective        
        cm = new ExtraComboBoxModel();
        cm.setName("Optimization Objective");
        cm.setHint("Instructs the solver to Minimize or Maximize the composite objective function");
        cm.setOptions(new String[]{"Maximize", "Minimize"});
        if (prj.isMinimize()) {
            cm.setValue("Minimize");
        } else {
            cm.setValue("Maximize");
        }
        cm.setEditable(false);
        gm.addProperty(cm);
        // Optimization criteria
        tcm = new TableComboBoxModel();
        tcm.setName("Optimization Criteria");
        tcm.setHint("Define, enable, disable, and weight criteria to use in the optimization. "
                + " Weights should sum to 100% for all enabled criteria.");
        tcm.setTitles(new String[]{"Criterion", "Weight", "Enabled"});
        ArrayList<OptimizationCriterion> oc = prj.getOptimizationCriteria();
        // Each criteria row holds the name and weight as strings plus the enabled flag as a
        // Boolean, the layout valueChanged expects back.
        Object[][] values = new Object[oc.size()][3];
        for (int i = 0; i < oc.size(); i++) {
            values[i][0] = String.valueOf(oc.get(i).getName());
            values[i][1] = String.valueOf(oc.get(i).getWeight());
            values[i][2] = oc.get(i).isEnabled();
        }
        tcm.setValue(values);
        tcm.setDefaults(new Object[]{null, "0.0", true});
        tcm.setEditable(false);
        // The first two rows, Cost and NER, cannot be deleted.
        tcm.setLockedRows(2);// Cost and NER not deletable
        tcm.setFilter(new String[]{"", "0123456789-.E", ""});
        gm.addProperty(tcm);
        pm.addGroup(gm);
        
        // Constraints
        gm = new GroupModel("Constraints");
        // User specified operations
        tcm = new TableComboBoxModel();
        tcm.setName("User Specified Operations");
        tcm.setHint("Create user-defined constraints to limit specific links in volume and time.");
        tcm.setTitles(new String[]{"Period", "Link", "Condition", "Volume"});
        ArrayList<UserSpecifiedOperation> uso = prj.getUserSpecifiedOperations();
        ArrayList<Link> links = prj.getNetworkDiagram().getLinks();
        Object[][] value = new Object[uso.size()][4];
        for (int i = 0; i < uso.size(); i++) {
            // A stored period of -1 stands for all periods and is shown as "All".
            if (uso.get(i).getPeriod() >= 0) {                
                value[i][0] = periods.get(uso.get(i).getPeriod() + 1);
            } else {
                value[i][0] = "All";
            }
            value[i][1] = uso.get(i).getLink();
            if (uso.get(i).getCondition() == ProjectModel.ConditionType.EQUAL) {
                value[i][2] = "=";
            } else if (uso.get(i).getCondition() == ProjectModel.ConditionType.GREATER) {
                value[i][2] = ">=";
            } else if (uso.get(i).getCondition() == ProjectModel.ConditionType.LESS) {
                value[i][2] = "<=";
            }
            value[i][3] = String.valueOf(uso.get(i).getVolume());            
        }
        // One option list per column; the empty last list leaves the volume as free text filtered
        // to numeric characters.
        tcm.setOptions(new Object[][]{periods.toArray(), links.toArray(), {"=", ">=", "<="}, new Object[0]});
        tcm.setValue(value);
        tcm.setDefaults(new Object[]{null, null, "=", "0.0"});
        // Period and link columns are editable only when they have choices.
        tcm.setEditables(new boolean[]{(periods.size() > 0), (links.size() > 0),  true, true});
        tcm.setEditable(false);
        tcm.setFilter(new String[]{"", "", "", "0123456789-.E"});
        gm.addProperty(tcm);
        // System wide constraints
        tcm = new TableComboBoxModel();
        tcm.setName("System-Wide Constraints");
        tcm.setHint("Create user-defined constraints to limit specific categories of links, equipment or sites in volume and time.");
        tcm.setTitles(new String[]{"Period", "Category", "Condition", "Value"});
        ArrayList<SystemWideConstraint> swc = prj.getSystemWideConstraints();
        // Categories are copied into a new list before being used as the category column's
        // options.
        ArrayList<Category> categories = new ArrayList<>();
        for (Category c : prj.getCategories()) {
            categories.add(c);
        }
        value = new Object[swc.size()][4];
        for (int i = 0; i < swc.size(); i++) {
            if (swc.get(i).getPeriod() >= 0) {                
                value[i][0] = periods.get(swc.get(i).getPeriod() + 1);
            } else {
                value[i][0] = "All";
            }
            value[i][1] = swc.get(i).getCategory();
            if (swc.get(i).getCondition() == ProjectModel.ConditionType.EQUAL) {
                value[i][2] = "=";
            } else if (swc.get(i).getCondition() == ProjectModel.ConditionType.GREATER) {
                value[i][2] = ">=";
            } else if (swc.get(i).getCondition() == ProjectModel.ConditionType.LESS) {
                value[i][2] = "<=";
            }
            value[i][3] = String.valueOf(swc.get(i).getValue());            
        }
        tcm.setValue(value);
        tcm.setOptions(new Object[][]{periods.toArray(), categories.toArray(), {"=", ">=", "<="}, new Object[0]});
        tcm.setDefaults(new Object[]{null, null, "=", "0.0"});
        tcm.setEditables(new boolean[]{(periods.size() > 0), (categories.size() > 0),  true, true});
        tcm.setEditable(false);        
        tcm.setWidths(new float[]{.25f, .35f, .15f, .25f});
        tcm.setFilter(new String[]{"", "", "", "0123456789-.E"});
        gm.addProperty(tcm);        
        pm.addGroup(gm);        
        
        // Background
        gm = new GroupModel("Background");
        fp = new FileTextFieldModel();
        fp.setName("Background Image");
        fp.setHint("Upload a background image to underlay the network diagram.");
        fp.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fp.setFileFilter(new ImageFileFilter());
        // The stored path may be relative to the project file's folder, as saveProject and
        // valueChanged write it.
        if (prj.getBackgroundImage() != null) {
            fp.setValue(prj.getBackgroundImage());
        }
        fp.setEditable(true);
        gm.addProperty(fp);
        pm.addGroup(gm);
        pm.addListener(this);
        return pm;
    }

    @Override
    public void valueChanged(ExtraModelEvent evt) {
        // Project name
        if (evt.getItem().getName().equals("Name")) {
            execute(new FieldEdit(this, prj, "projectName", evt.getNewValue()));

        } else if (evt.getItem().getName().equals("User Name")) { // User name
            execute(new FieldEdit(this, prj, "userCredentials", evt.getNewValue()));

        } else if (evt.getItem().getName().equals("Period increment")) { // change period increment
            // Changing the increment also resets the first increment to 0, since the list of valid
            // increments changes; the selection edit moves the selection to the project so undo
            // returns it.
            ComplexEdit ce = new ComplexEdit();
            ce.addEdit(new SelectionEdit(this, selectedItems, new ProjectItem[]{this}));
            ce.addEdit(new FieldEdit(this, prj, "periodIncrement", evt.getNewValue()));
            // reset first period increment
            ce.addEdit(new FieldEdit(this, prj, "firstIncrement", 0));
            execute(ce);

        } else if (evt.getItem().getName().equals("Number Of Periods")) { // number of periods    
            // An empty field counts as 1 period. Besides the new count, the edit resizes and trims
            // every period-based value through updatePeriodRelatedItems, all undone in one step.
            if (evt.getNewValue() instanceof String) {
                String v = (String) evt.getNewValue();
                if (v.equals("")) {
                    v = "1";
                }
                ComplexEdit ce = new ComplexEdit();
                ce.addEdit(new SelectionEdit(this, selectedItems, new ProjectItem[]{this}));
                ce.addEdit(new FieldEdit(this, prj, "numberOfPeriods", Integer.parseInt(v)));
                // update period related items
                ce.addEdits(updatePeriodRelatedItems(Integer.parseInt(v)));
                execute(ce);
            }

        } else if (evt.getItem().getName().equals("Year")) { // first period year     
            // An empty year field is stored as 0.
            if (evt.getNewValue() instanceof String) {
                String v = (String) evt.getNewValue();
                if (v.equals("")) {
                    v = "0";
                }
                execute(new FieldEdit(this, prj, "firstPeriod", Integer.parseInt(v)));
            }

        } else if (evt.getItem().getName().equals("Increment")) { // first period increment
            if (evt.getNewValue() instanceof Period) {
                Period p = (Period) evt.getNewValue();
                execute(new FieldEdit(this, prj, "firstIncrement", p.getPeriodIndex()));
            }

        } else if (evt.getItem().getName().equals("Discount Rate")) { // discount rate            
            if (evt.getNewValue() instanceof String) {
                String v = (String) evt.getNewValue();
                // An empty discount field is stored as 0.
                if (v.equals("")) {
                    v = "0";
                }
                execute(new FieldEdit(this, prj, "discountRate", Double.parseDouble(v)));
            }

        } else if (evt.getItem().getName().equals("System of Units")) { // system of units
            if (evt.getNewValue() instanceof String) {
                String v = (String) evt.getNewValue();
                if (v.equals("SI")) {
                    execute(new FieldEdit(this, prj, "systemOfUnits", ProjectModel.SystemOfUnits.SI));

                } else if (v.equals("English")) {
                    execute(new FieldEdit(this, prj, "systemOfUnits", ProjectModel.SystemOfUnits.ENGLISH));
                }
            }

        } else if (evt.getItem().getName().equals("Map Units")) { // map units            
            if (evt.getNewValue() instanceof MapUnit) {
                execute(new FieldEdit(this, prj, "mapUnit", evt.getNewValue()));
            }

        } else if (evt.getItem().getName().equals("Optimization Objective")) { // optimization objective
            if (evt.getNewValue() instanceof String) {
                String v = (String) evt.getNewValue();
                if (v.equals("Minimize")) {
                    execute(new FieldEdit(this, prj, "minimize", true));

                } else if (v.equals("Maximize")) {
                    execute(new FieldEdit(this, prj, "minimize", false));
                }
            }

        } else if (evt.getItem().getName().equals("Optimization Criteria")) { // optimization criteria table
            // Rebuilds the criteria from the table. Rows with an empty name or a non-Boolean
            // enabled cell are dropped, an empty weight becomes 0.0, and a repeated name keeps
            // only its first row. Only a list that differs from the current one is executed,
            // together with edits that resize every per-criterion array; otherwise a null change
            // event lets views redraw the table as it was.
            Object[][] values = (Object[][]) evt.getNewValue();
            ArrayList<OptimizationCriterion> criteria = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
                if (!values[i][0].equals("") && (values[i][2] instanceof Boolean)) {
                    OptimizationCriterion oc = new OptimizationCriterion();
                    if (values[i][1].equals("")) {
                        values[i][1] = "0.0";
                    }
                    if (isValidCriterionName(criteria, (String) values[i][0])) {
                        oc.setName((String) values[i][0]);
                        oc.setWeight(Double.parseDouble((String) values[i][1]));
                        oc.setEnabled((Boolean) values[i][2]);
                        criteria.add(oc);
                    }
                }
            }
            if (!criteria.equals(prj.getOptimizationCriteria())) {
                ComplexEdit ce = new ComplexEdit();
                ce.addEdit(new SelectionEdit(this, selectedItems, new ProjectItem[]{this}));
                ce.addEdit(new FieldEdit(this, prj, "optimizationCriteria", criteria));
                ce.addEdits(updateCriterionArrays(criteria));
                execute(ce);
            } else {
                fireItemChanged(this, null);
            }

        } else if (evt.getItem().getName().equals("User Specified Operations")) { // user specified operations
            Object[][] values = (Object[][]) evt.getNewValue();
            ArrayList<UserSpecifiedOperation> uso = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
                UserSpecifiedOperation o = new UserSpecifiedOperation();
                // A row is kept only when its period is a Period or "All", its link is a Link and
                // its condition is set; incomplete rows are dropped.
                if ((values[i][0] instanceof Period || values[i][0].equals("All")) && (values[i][1] instanceof Link) && !values[i][2].equals("")) {
                    if (values[i][0] instanceof Period) {
                        o.setPeriod(((Period) values[i][0]).getPeriodIndex());
                    } else if (values[i][0].equals("All")) {
                        o.setPeriod(-1);
                    }
                    o.setLink((Link) values[i][1]);
                    if (values[i][2].equals("=")) {
                        o.setCondition(ProjectModel.ConditionType.EQUAL);
                    } else if (values[i][2].equals(">=")) {
                        o.setCondition(ProjectModel.ConditionType.GREATER);
                    } else if (values[i][2].equals("<=")) {
                        o.setCondition(ProjectModel.ConditionType.LESS);
                    }
                    // An empty volume is written back into the table values as "0.0" before
                    // parsing.
                    if (values[i][3].equals("")) {
                        values[i][3] = "0.0";
                    }
                    o.setVolume(Double.parseDouble((String) values[i][3]));
                    uso.add(o);
                }
            }
            // Only a list different from the current one becomes an edit, so unchanged tables add
            // nothing to the undo history.
            if (!uso.equals(prj.getUserSpecifiedOperations())) {
                execute(new FieldEdit(this, prj, "userSpecifiedOperations", uso));
            } else {
                fireItemChanged(this, null);
            }

        } else if (evt.getItem().getName().equals("System-Wide Constraints")) { // system wide constraints        
            Object[][] values = (Object[][]) evt.getNewValue();
            ArrayList<SystemWideConstraint> swc = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
                SystemWideConstraint c = new SystemWideConstraint();
                // Same rules as the operations table, with a Category instead of a Link in the
                // second column.
                if ((values[i][0] instanceof Period || values[i][0].equals("All")) && (values[i][1] instanceof Category) && !values[i][2].equals("")) {
                    if (values[i][0] instanceof Period) {
                        c.setPeriod(((Period) values[i][0]).getPeriodIndex());
                    } else if (values[i][0].equals("All")) {
                        c.setPeriod(-1);
                    }
                    c.setCategory((Category) values[i][1]);
                    if (values[i][2].equals("=")) {
                        c.setCondition(ProjectModel.ConditionType.EQUAL);
                    } else if (values[i][2].equals(">=")) {
                        c.setCondition(ProjectModel.ConditionType.GREATER);
                    } else if (values[i][2].equals("<=")) {
                        c.setCondition(ProjectModel.ConditionType.LESS);
                    }
                    if (values[i][3].equals("")) {
                        values[i][3] = "0.0";
                    }
                    c.setValue(Double.parseDouble((String) values[i][3]));
                    swc.add(c);
                }
            }
            if (!swc.equals(prj.getSystemWideConstraints())) {
                execute(new FieldEdit(this, prj, "systemWideConstraints", swc));
            } else {
                fireItemChanged(this, null);
            }
            // Background image
        } else if (evt.getItem().getName().equals("Background Image")) {            
            if (evt.getNewValue() instanceof String) {
                // The trimmed path is made relative to the project file's folder when the project
                // has a file; an empty path is stored as is.
                String path = ((String) evt.getNewValue()).trim();
                if (file != null && !path.isEmpty()) {
                    path = Utilz.toRelative(file.getParent(), path);
                }
                execute(new FieldEdit(this, prj, "backgroundImage", path));
            }            
            
        }
    }
    
    /**
     * Returns edits, without running them, that fit period-based data to a new period count.
     * Dredge volumes are cut or padded with zeros, for example {10, 20, 30} becomes {10, 20} for 2
     * periods or {10, 20, 30, 0, 0} for 5. Lease timings past the last period are moved to it, and
     * operations and constraints whose period is beyond the count are dropped.
     */
    public ArrayList<AtomicEdit> updatePeriodRelatedItems(int numberOfPeriods) {
        ArrayList<AtomicEdit> edits = new ArrayList<>();
        // update dredge sites - volumes     
        ItemGroup ig = getGroup(ItemGroup.ItemType.DREDGE);
        for (ProjectItem item : ig.getItems()) {
            if (item instanceof DredgeSiteFacade) {
                DredgeSiteFacade df = (DredgeSiteFacade) item;
                double[] volumes = new double[numberOfPeriods];
                for (int i = 0; i < numberOfPeriods; i++) {
                    if (i < df.getSite().getVolumes().length) {
                        volumes[i] = df.getSite().getVolumes()[i];
                    } else {
                        volumes[i] = 0;
                    }
                }
                edits.add(new FieldEdit(df, df.getSite(), "volumes", volumes));
            }
        }
        // update transfer sites timing of lease period
        ig = getGroup(ItemGroup.ItemType.TRANSFER);
        for (ProjectItem item : ig.getItems()) {
            if (item instanceof TransferSiteFacade) {
                TransferSiteFacade tf = (TransferSiteFacade) item;
                // With 3 periods, a lease timing of 4 becomes 2, the last valid index.
                if (tf.getSite().getTimingOfLease() != null && tf.getSite().getTimingOfLease() > numberOfPeriods - 1) {
                    edits.add(new FieldEdit(tf, tf.getSite(), "timingOfLease", numberOfPeriods - 1));
                }
            }
        }
        // update disposal sites timing of lease period
        ig = getGroup(ItemGroup.ItemType.DISPOSAL);
        for (ProjectItem item : ig.getItems()) {
            if (item instanceof DisposalSiteFacade) {
                DisposalSiteFacade df = (DisposalSiteFacade) item;
                if (df.getSite().getTimingOfLease() != null && df.getSite().getTimingOfLease() > numberOfPeriods - 1) {
                    edits.add(new FieldEdit(df, df.getSite(), "timingOfLease", numberOfPeriods - 1));
                }
            }
        }        
        // update user specified operations - period
        ArrayList<UserSpecifiedOperation> operations = new ArrayList<>();
        for (UserSpecifiedOperation uso : prj.getUserSpecifiedOperations()) {
            // An "All" period of -1 is below any count, so such entries are always kept.
            if (uso.getPeriod() < numberOfPeriods) {
                operations.add(uso);
            }
        }
        edits.add(new FieldEdit(this, prj, "userSpecifiedOperations", operations));
        // update system wide constraints - period
        ArrayList<SystemWideConstraint> constraints = new ArrayList<>();
        for (SystemWideConstraint swc : prj.getSystemWideConstraints()) {
            if (swc.getPeriod() < numberOfPeriods) {
                constraints.add(swc);
            }
        }
        edits.add(new FieldEdit(this, prj, "systemWideConstraints", constraints));
        return edits;
    }    
    
    /**
     * Returns edits that give each per-criterion array one slot per criterion: distance-vs-cost
     * rows, equipment average fixed costs and site fixed-cost factors. Values are matched by
     * position, not by criterion name, and new slots are 0; for example {5, 7} becomes {5, 7, 0}
     * when a third criterion is added.
     */
    public ArrayList<AtomicEdit> updateCriterionArrays(ArrayList<OptimizationCriterion> criteria) {
        ArrayList<AtomicEdit> edits = new ArrayList<>();
        // update equipment properties
        ItemGroup ig = getGroup(ItemGroup.ItemType.EQUIPMENT);
        if (ig != null) {
            for (ProjectItem item : ig.getItems()) {
                if (item instanceof EquipmentFacade) {
                    TransportationEquipmentFacade ef = (TransportationEquipmentFacade) item;
                    // update distance vs cost relations
                    ArrayList<DistanceVsCostRelation> relations = new ArrayList<>();
                    for (DistanceVsCostRelation dc : ef.getEquipment().getDistanceVsCostRelations()) {
                        double[] costs = new double[criteria.size()];
                        for (int i = 0; i < criteria.size(); i++) {
                            if (i < dc.getCosts().length) {
                                costs[i] = dc.getCosts()[i];
                            } else {
                                costs[i] = 0;
                            }
                        }
                        // New relation objects are built, so undoing the FieldEdit restores the
                        // old list intact.
                        relations.add(new DistanceVsCostRelation(dc.getDistance(), costs));
                    }
                    edits.add(new FieldEdit(ef, ef.getEquipment(), "distanceVsCostRelations", relations));

                    double[] fixedCosts = new double[criteria.size()];
                    for (int i = 0; i < fixedCosts.length; i++) {
                        if (i < ef.getEquipment().getAverageFixedCost().length) {
                            fixedCosts[i] = ef.getEquipment().getAverageFixedCost()[i];
                        } else {
                            fixedCosts[i] = 0;
                        }
                    }
                    edits.add(new FieldEdit(ef, ef.getEquipment(), "averageFixedCost", fixedCosts));
                }
            }
        }
        // update site fixed cost factors
        for (SiteFacade sf : getSiteFacades()) {
            double[] factors = new double[criteria.size()];
            for (int i = 0; i < factors.length; i++) {
                if (i < sf.getSite().getFixedCostFactors().length) {
                    factors[i] = sf.getSite().getFixedCostFactors()[i];
                } else {
                    factors[i] = 0;
                }
            }
            edits.add(new FieldEdit(sf, sf.getSite(), "fixedCostFactors", factors));
        }        
        return edits;
    }    

    /**
     * Updates link color after change of link category color in properties panel
     * @param lc category whose color was changed
     */
    public void updateLinkColor(LinkCategoryFacade lc) {
        ItemGroup ig = getGroup(ItemGroup.ItemType.LINK);
        if (ig != null) {
            for (ProjectItem item : ig.getItems()) {
                if (item instanceof LinkFacade) {
                    LinkFacade lf = (LinkFacade) item;
                    if (lf.getLink().getCategory() == lc.getCategory()) {
                        lf.setLinkColor(lf.getLink().getCategory().getLinkColor());
                        // Clearing the cell's cached view state makes validate rebuild it with the
                        // new color; the repaint then shows it.
                        getView().clear(lf, false, false);
                    }
                }
            }
            getView().validate();
            repaint();
        }
    }
    
    //</editor-fold>
    //<editor-fold desc="Layout">
    public void setLayout(String name) {
        // Lays out the whole diagram with the layout Utilz.createLayout makes for the name.
        // Nothing happens when the name gives no layout or when a selected cell has children.
        mxIGraphLayout layout = Utilz.createLayout(name);
        if (layout != null) {
            Object cell = getSelectionCell();            
            // If no cell is selected or the selected cell has no child cells
            // then lay out the default parent
            if (cell == null || model.getChildCount(cell) == 0) {
                cell = getDefaultParent();
                // The layout and the waypoint reset share one model update, so listeners see a
                // single change.
                model.beginUpdate();                
                layout.execute(cell);
                // reset waypoints on all current edges
                for (int i = 0; i < model.getChildCount(getDefaultParent()); i++) {
                    if (model.getChildAt(getDefaultParent(), i) instanceof LinkFacade) {
                        LinkFacade l = (LinkFacade) model.getChildAt(getDefaultParent(), i);
                        // Clearing waypoints makes every link straight between its new site
                        // positions.
                        l.getGeometry().setPoints(null);
                    }
                }
                model.endUpdate();
            }
        }
    }
    //</editor-fold>
    //<editor-fold desc="Undo/redo">
    public void execute(ProjectEdit edit) {
        edit.execute();
        if (edit instanceof UndoableEdit) {
            undoManager.undoableEditHappened(new UndoableEditEvent(this, (UndoableEdit) edit));
        }
        FileActions.getInstance().setChanged(true);
        RunActions.getInstance().setUpdated(true);
        outputReport = null;
        inputReport = null;
    }

    public ExtraUndoManager getUndoManager() {
        return undoManager;
    }

    public AbstractAction getUndoAction() {
        return undoManager.getUndoAction();
    }

    public AbstractAction getRedoAction() {
        return undoManager.getRedoAction();
    }

    //</editor-fold>
    //<editor-fold desc="Cut/copy/paste">
    public void cutItems() {
        // Copies before deleting, since deleteItems moves the selection to the project.
        copyItems();
        deleteItems();
    }

    /**
     * Only facades are copied; groups and the project in the selection are left out. Resetting
     * shift to 20 makes the first paste of a new copy land 20 pixels away.
     */
    public void copyItems() {
        ArrayList<ProjectItem> items = new ArrayList<>();
        for (ProjectItem item : selectedItems) {
            if (item instanceof ItemFacade) {
                items.add(item);
            }
        }
        shift = 20;
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable t = new ProjectTransferable(items);
        clipboard.setContents(t, null);
    }
    
    public void pasteItems() {
        // get contents from the system clipboard
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable t = cb.getContents(null);
        if (t != null) {
            try {
                // import only project items, not plain text
                if (!t.isDataFlavorSupported(ProjectTransferable.stringFlavor) && t.isDataFlavorSupported(ProjectTransferable.dataFlavor)) {
                    @SuppressWarnings("unchecked")
                    ArrayList<ProjectItem> items = (ArrayList<ProjectItem>) t.getTransferData(ProjectTransferable.dataFlavor);
                    // Maps each copied site facade to its clone so links can be rebuilt between
                    // clones; a link whose source or target was not copied is not pasted.
                    HashMap<SiteFacade, SiteFacade> siteMap = new HashMap<>();
                    ArrayList<ProjectItem> selected = new ArrayList<>();
                    ComplexEdit ce = new ComplexEdit();
                    // copy sites first (including categories)
                    for (ProjectItem item : items) {                        
                        if ((item instanceof SiteFacade)) {
                            SiteFacade sf = ((SiteFacade) item).clone();
                            if (sf != null) {
                                // reset site category if not present in this project
                                if (sf.getSite().getCategory() != null && !prj.getCategories().contains(sf.getSite().getCategory())) {
                                    sf.getSite().setCategory(null);
                                }
                                // reset equipment category if not present in this project
                                if (sf.getSite().getEquipmentCategory() != null && !prj.getCategories().contains(sf.getSite().getEquipmentCategory())) {
                                    sf.getSite().setEquipmentCategory(null);
                                }
                                // Both the cell geometry and the model coordinates move by shift,
                                // keeping them equal.
                                sf.getGeometry().setX(sf.getSite().getX() + shift);
                                sf.getGeometry().setY(sf.getSite().getY() + shift);
                                sf.getSite().setX(sf.getSite().getX() + shift);
                                sf.getSite().setY(sf.getSite().getY() + shift);
                                // reset fixed cost factors if the number of criteria differs
                                if (sf.getSite().getFixedCostFactors().length != prj.getOptimizationCriteria().size()) {
                                    sf.getSite().setFixedCostFactors(new double[prj.getOptimizationCriteria().size()]);
                                }
                                // update volumes from dredge sites
                                if (sf instanceof DredgeSiteFacade) {
                                    DredgeSiteFacade ds = (DredgeSiteFacade) sf;
                                    if (ds.getSite().getVolumes().length != prj.getNumberOfPeriods()) {
                                        ds.getSite().setVolumes(new double[prj.getNumberOfPeriods()]);
                                    }
                                }
                                ce.addEdit(enqueueSiteAddition(sf));
                                siteMap.put((SiteFacade) item, sf);
                                selected.add(sf);
                            }
                        } else if ((item instanceof EquipmentFacade)) {
                            EquipmentFacade ef = ((EquipmentFacade) item).clone();
                            if (ef != null) {
                                // reset equipment category if not present in this project
                                if (ef.getEquipment().getCategory() != null && !prj.getCategories().contains(ef.getEquipment().getCategory())) {
                                    ef.getEquipment().setCategory(null);
                                }
                                if (ef instanceof TransportationEquipmentFacade) {
                                    TransportationEquipmentFacade te = (TransportationEquipmentFacade) ef;
                                    if (te.getEquipment().getAverageFixedCost().length != prj.getOptimizationCriteria().size()) {
                                        te.getEquipment().setAverageFixedCost(new double[prj.getOptimizationCriteria().size()]);
                                    }
                                    // Only the first relation's length is checked; on a mismatch
                                    // the whole list becomes one zero relation at distance 0.
                                    if (te.getEquipment().getDistanceVsCostRelations().size() > 0) {
                                        DistanceVsCostRelation dc = te.getEquipment().getDistanceVsCostRelations().get(0);
                                        if (dc.getCosts().length != prj.getOptimizationCriteria().size()) {
                                            te.getEquipment().setDistanceVsCostRelations(new ArrayList<DistanceVsCostRelation>());
                                            te.getEquipment().addDistanceVsCostRelation(new DistanceVsCostRelation(0, new double[prj.getOptimizationCriteria().size()]));
                                        }
                                    }
                                }                                
                                ce.addEdit(enqueueEquipmentAddition(ef));
                                selected.add(ef);
                            }
                        } else if ((item instanceof CategoryFacade)) {
                            CategoryFacade cf = ((CategoryFacade) item).clone();
                            if (cf != null) {
                                ce.addEdits(enqueueCategoryAddition(cf));
                                selected.add(cf);
                            }
                        }
                    }
                    // search cloned sites to create links
                    for (ProjectItem item : items) {
                        if ((item instanceof LinkFacade)) {
                            SiteFacade source = siteMap.get(((LinkFacade) item).getSourceSite());
                            SiteFacade target = siteMap.get(((LinkFacade) item).getTargetSite());
                            if (source != null && target != null) {
                                LinkFacade lf = ((LinkFacade) item).clone(source, target);
                                if (lf != null) {
                                    // reset link category if not present in this project
                                    if (lf.getLink().getCategory() != null && !prj.getCategories().contains(lf.getLink().getCategory())) {
                                        lf.getLink().setCategory(null);
                                    }
                                    // reset equipment if not present in this project
                                    if (lf.getLink().getEquipment() != null && !prj.getEquipmentList().contains(lf.getLink().getEquipment())) {
                                        lf.getLink().setEquipment(null);
                                    }
                                    ce.addEdit(enqueueLinkAddition(lf));
                                    selected.add(lf);
                                }
                            }
                        }
                    }
                    if (selected.size() > 0) {
                        // The larger shift is stored through an edit inside the same ComplexEdit,
                        // so undoing a paste also restores the offset.
                        ce.addEdit(new FieldEdit(this, this, "shift", shift + 20));
                        ce.addEdit(new SelectionEdit(this, selectedItems, selected.toArray(new ProjectItem[0])));
                        execute(ce);
                    }
                }
            } catch (Exception ex) {
                // Clipboard and flavor errors are logged and nothing is pasted.
                logger.log(Level.SEVERE, null, ex);
            }
        }
    }
    
    public void deleteItems() {
        // The selection is copied because the SelectionEdit at the end replaces selectedItems.
        ProjectItem[] items = selectedItems.clone();
        ComplexEdit ce = new ComplexEdit();
        ArrayList<LinkFacade> links = new ArrayList<>();
        // delete all references of deleting items 
        ArrayList dataItems = new ArrayList();
        for (ProjectItem item : items) {
            if (item instanceof CategoryFacade) {
                dataItems.add(((CategoryFacade) item).getCategory());
            } else if (item instanceof LinkFacade) {
                dataItems.add(((LinkFacade) item).getLink());   
            }
        }
        // enqueue reference removal operations
        ce.addEdits(enqueueReferenceRemoval(dataItems));
        // delete sites first
        for (ProjectItem item : selectedItems) {            
            if ((item instanceof SiteFacade)) {
                ce.addEdit(enqueueSiteRemoval((SiteFacade) item));
            }
        }
        // The links list stops a link from being removed twice when it is both selected and
        // attached to a deleted site.
        for (ProjectItem item : items) {
            if (item instanceof LinkFacade) {
                if (!links.contains(item)) {
                    ce.addEdit(enqueueLinkRemoval((LinkFacade) item));
                    links.add((LinkFacade) item);
                }
            } else if (item instanceof EquipmentFacade) {
                ce.addEdits(enqueueEquipmentRemoval((EquipmentFacade) item));
            } else if (item instanceof CategoryFacade) {
                ce.addEdits(enqueueCategoryRemoval((CategoryFacade) item));
            } else if (item instanceof SiteFacade) {                
                for (LinkFacade lf : getLinkFacade((SiteFacade) item)) {
                    if (!links.contains(lf)) {
                        ce.addEdit(enqueueLinkRemoval(lf));
                        links.add(lf);
                    }
                }
            }
        }
        // clear selection
        ce.addEdit(new SelectionEdit(this, items, new ProjectItem[]{this}));
        // execute edit
        execute(ce);
    }

    //</editor-fold>
    //<editor-fold desc="Drawing">
    @Override
    public void drawState(mxICanvas canvas, mxCellState state, boolean drawLabel) {
        // After normal drawing, paints the site category's identifier in bold white at the cell
        // center, only on a Graphics2D canvas and when showSiteCategory is on.
        super.drawState(canvas, state, drawLabel);
        if (canvas instanceof mxGraphics2DCanvas && state.getCell() instanceof SiteFacade && isShowSiteCategory()) {
            SiteFacade sf = (SiteFacade) state.getCell();
            if (sf.getSite().getCategory() != null) {
                Graphics2D g = ((mxGraphics2DCanvas) canvas).getGraphics();
                String text = sf.getSite().getCategory().getIdentifier();
                if (text != null) {
                    Font cf = mxUtils.getFont(state.getStyle(), canvas.getScale());
                    Font f = new Font(cf.getName(), Font.BOLD, cf.getSize());                
                    FontMetrics fm = g.getFontMetrics(f);
                    g.setFont(f);
                    g.setColor(Color.WHITE);
                    // stringWidth is an int, so the halving is integer division; a width of 15
                    // gives an offset of 7.
                    double offsetX = fm.stringWidth(text) / 2;
                    double offsetY = (fm.getAscent() - fm.getDescent()) / 2;
                    // The text moves by a seventh of the cell height: down on disposal sites and
                    // up on transfer sites, so a 42-pixel cell moves it 6 pixels. Disposal is
                    // tested first as it is a subtype of transfer.
                    if (sf instanceof DisposalSiteFacade) {
                        offsetY += state.getHeight()/7.;
                    } else if (sf instanceof TransferSiteFacade) {
                        offsetY -= state.getHeight()/7.;
                    }
                    g.drawString(text, Math.round(state.getCenterX()-offsetX), Math.round(state.getCenterY()+offsetY));
                }
            }
        }
    }    
    
    //</editor-fold>
    //<editor-fold desc="Linking">
    public boolean isLinked(ArrayList<LinkFacade> linkFacades, SiteFacade sf1, SiteFacade sf2) {
        // for every link checks if its linked
        for (LinkFacade lf : linkFacades) {
            if ((lf.getSourceSite() == sf1 && lf.getTargetSite() == sf2) || (lf.getSourceSite() == sf2 && lf.getTargetSite() == sf1)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Compares every ordered pair of site facades and collects links to add and to remove for the
     * chosen linking mode; removals are applied only when removeLinks is true. Returns false and
     * changes nothing when more than maxLinks additions are collected. One ComplexEdit makes the
     * result undoable in one step.
     */
    public boolean linkByCriterion(LinkDialog.LinkingMode mode, double distance, boolean removeLinks) {
        ArrayList<LinkFacade> addingLinks = new ArrayList<>();
        ArrayList<LinkFacade> removingLinks = new ArrayList<>();
        int maxLinks = 500;
        for (SiteFacade sf : getSiteFacades()) {
            for (SiteFacade sf1 : getSiteFacades()) {
                Site s = sf.getSite();
                Site s1 = sf1.getSite();
                double d = ModelUtilz.getDistance(s, s1, prj.getSystemOfUnits(), prj.getMapUnit());
                EquipmentCategory eq = s.getEquipmentCategory();
                EquipmentCategory eq1 = s1.getEquipmentCategory();
                // if sites available and there are no link between them add new link
                if (s.isAvailable() && s1.isAvailable() && s != s1 && !isLinked(addingLinks, sf, sf1) && getEdgesBetween(sf, sf1).length == 0) {                    
                    if ((mode == LinkDialog.LinkingMode.EQUIPMENT && eq == eq1 && eq != null)
                            || (mode == LinkDialog.LinkingMode.DISTANCE_MAX && d <= distance)
                            || (mode == LinkDialog.LinkingMode.DISTANCE_MIN && d >= distance)
                            || (mode == LinkDialog.LinkingMode.EQUIPMENT_DISTANCE_MAX && ((eq == eq1 && eq != null) || d <= distance))
                            || (mode == LinkDialog.LinkingMode.EQUIPMENT_DISTANCE_MIN && ((eq == eq1 && eq != null) || d >= distance))) {
                        LinkFacade lf = null;
                        // create link
                        if (sf instanceof DredgeSiteFacade && sf1 instanceof TransferSiteFacade) {
                            lf = new TransportationLinkFacade((DredgeSiteFacade) sf, (TransferSiteFacade) sf1);     
                            lf.getLink().setEquipment(prj.getEquipment(s.getEquipmentCategory()));
                            // Adding stops growing at 501 entries, one past the cap, which is
                            // enough for the check below to fail.
                            if (addingLinks.size() <= maxLinks) {
                                addingLinks.add(lf);
                            }
                        } else if (!(sf instanceof DisposalSiteFacade) && sf instanceof TransferSiteFacade && sf1 instanceof TransferSiteFacade) {
                            // disposal sites are never link sources
                            lf = new TransferLinkFacade((TransferSiteFacade) sf, (TransferSiteFacade) sf1);
                            lf.getLink().setEquipment(prj.getEquipment(s.getEquipmentCategory()));
                            if (addingLinks.size() <= maxLinks) {
                                addingLinks.add(lf);
                            }
                        }
                    }
                    // remove link if exists
                } else if (s != s1 && getEdgesBetween(sf, sf1).length > 0 && !isLinked(removingLinks, sf, sf1)) {
                    if (!s.isAvailable() || !s1.isAvailable()
                            || !((mode == LinkDialog.LinkingMode.EQUIPMENT && eq == eq1 && eq != null)
                            || (mode == LinkDialog.LinkingMode.DISTANCE_MAX && d <= distance)
                            || (mode == LinkDialog.LinkingMode.DISTANCE_MIN && d >= distance)
                            || (mode == LinkDialog.LinkingMode.EQUIPMENT_DISTANCE_MAX && ((eq == eq1 && eq != null) || d <= distance))
                            || (mode == LinkDialog.LinkingMode.EQUIPMENT_DISTANCE_MIN && ((eq == eq1 && eq != null) || d >= distance)))) {
                        removingLinks.add((LinkFacade) getEdgesBetween(sf, sf1)[0]);
                    }
                }
            }
        }
        // For example, with 501 queued links the method returns false and nothing is executed, not
        // even removals.
        if (addingLinks.size() <= maxLinks) {
            // perform linking
            if (addingLinks.size() > 0 ||(removingLinks.size() > 0)) {
                ComplexEdit ce = new ComplexEdit();
                if (addingLinks.size() > 0) {
                    for (LinkFacade lf : addingLinks) {
                        ce.addEdit(enqueueLinkAddition(lf));
                    }
                }
                if (removeLinks && removingLinks.size() > 0) {
                    for (LinkFacade lf : removingLinks) {
                        ce.addEdit(enqueueLinkRemoval(lf));
                    }
                }
                execute(ce);
            }
        } else {
            return false;
        }
        return true;
    }    
    //</editor-fold>
    //<editor-fold desc="Checks">

    public boolean checkFeasibleArea() {
        // Lists every combination of integer percentage weights, stepped within each criterion's
        // lower and upper bound, that sums to exactly 100. For example, two criteria each 0 to 100
        // by 50 give three: 0/100, 50/50 and 100/0. With fewer than two criteria the list stays
        // empty; more than 100 combinations gives false.
        solutions.clear();
        if (prj.getOptimizationCriteria().size() > 1) {
            OptimizationCriterion oc = prj.getOptimizationCriteria().get(0);            
            for (int w = oc.getLowerWeight(); w <= oc.getUpperWeight(); w += oc.getIncrement()) {
                int[] weights = new int[prj.getOptimizationCriteria().size()];
                weights[0] = w;
                isValidWeight(solutions, w, weights, 1);
            }
        }
        if (solutions.size() > 100) {
            return false;
        }
        return true;        
    }        

    /**
     * Recursive step over criteria from index on: middle levels keep partial sums up to 100, and
     * the last level keeps only a weight that brings the sum to exactly 100. The shared weights
     * array is overwritten on each path, so each solution copies its values into new criteria, all
     * enabled, as fractions such as 50 to 0.5.
     */
    private void isValidWeight(ArrayList<Criteria> solutions, int weight, int[] weights, int index) {
        OptimizationCriterion oc = prj.getOptimizationCriteria().get(index);
        if (index == prj.getOptimizationCriteria().size() - 1) {
            for (int w = oc.getLowerWeight(); w <= oc.getUpperWeight(); w += oc.getIncrement()) {
                if (weight + w == 100) {
                    weights[index] = w;
                    Criteria solution = new Criteria();
                    for (int i = 0; i < weights.length; i++) {
                        solution.addCriterion(new OptimizationCriterion(true, prj.getOptimizationCriteria().get(i).getName(), weights[i]/100.));
                    }
                    solutions.add(solution);
                }
            }
        } else {
            for (int w = oc.getLowerWeight(); w <= oc.getUpperWeight(); w += oc.getIncrement()) {
                if (weight + w <= 100) {
                    weights[index] = w;
                    isValidWeight(solutions, weight + w, weights, index + 1);
                }
            }
        }
    }

    //</editor-fold>
    //<editor-fold desc="Misc">    
    public void setOptions(OptionModel model) {
        // fill options fields values from options panel
        showLinkLabels = model.isShowLinkLabels();
        showSiteCategories = model.isShowSiteCategories();
        showSiteLabels = model.isShowSiteLabels();
        linkHighlightColor = model.getAdditionalLinkColor();
        sortedElements = model.isSortElements();
        confirmationEnabled = model.isConfirmationEnabled();
        
        // updated link colors if they don't have categories
        for (ItemFacade l : getGroup(ItemGroup.ItemType.LINK).getItems()) {
            if (((LinkFacade) l).getLink().getCategory() == null) {
                if (l instanceof TransferLinkFacade) {
                    TransferLinkFacade tf = (TransferLinkFacade) l;
                    tf.setLinkColor(model.getTransferLinkColor(), model.getLinkLabelColor());
                } else if (l instanceof TransportationLinkFacade) {
                    TransportationLinkFacade tf = (TransportationLinkFacade) l;
                    tf.setLinkColor(model.getTransportationLinkColor(), model.getLinkLabelColor());
                }
            }
        }
        // update site label colors
        for (SiteFacade sf : getSiteFacades()) {
            sf.setLabel(model.getSiteLabelColor());
        }
        if (model.isSortElements()) {
            sortGroups();
        }
        // Mirrors showSiteCategories into the flag drawState reads.
        setShowSiteCategory(showSiteCategories);
    }
    
    public void applyOptions(OptionModel model) {
        setOptions(model);
        // The null change event lets views redraw the project after the options change, and
        // refresh repaints the graph.
        fireItemChanged(this, null);
        refresh();
    }
    
    /**
     * The copy wraps the same ProjectModel instance and builds its own facades over it, so changes
     * to the model show in both; only the display flags are copied, not the file, selection or
     * undo history.
     */
    public Project clone() {
        Project p = new Project(prj);
        p.setShowLinkLabels(showLinkLabels);
        p.setShowSiteCategories(showSiteCategories);
        p.setShowSiteLabels(showSiteLabels);
        p.setLinkHighlightColor(linkHighlightColor);
        return p;
    }
    
    /**
     * Bounding rectangle of the site coordinates with margins of 30 on the left, 10 on top and 50
     * on the right and bottom, clamped at zero. For example, sites spanning x 100 to 300 and y 50
     * to 200 give x 70, y 40, width 280 and height 210.
     */
    public mxRectangle getBounds() {
        double maxX = Double.MIN_VALUE;
        double maxY = Double.MIN_VALUE;
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        for (SiteFacade sf : getSiteFacades()) {
            if (sf.getSite().getX() > maxX) {
                maxX = sf.getSite().getX();
            }
            if (sf.getSite().getX() < minX) {
                minX = sf.getSite().getX();
            }
            if (sf.getSite().getY() > maxY) {
                maxY = sf.getSite().getY();
            }
            if (sf.getSite().getY() < minY) {
                minY = sf.getSite().getY();
            }
        }
        minX -= 30;
        minY -= 10;
        maxX += 50;
        maxY += 50;
        if (minX < 0) minX = 0;
        if (minY < 0) minY = 0;
        return new mxRectangle(minX, minY, maxX - minX, maxY - minY);
    }
    
    public void hideItems() {
        // All visibility changes share one model update.
        getModel().beginUpdate();
        for (SiteFacade sf : getSiteFacades()) {
            Site s = sf.getSite();
            // A site is shown when it has no category or its category is visible.
            if ((s.getCategory() != null && s.getCategory().isVisible()) || s.getCategory() == null) {
                getModel().setVisible(sf, true);
            } else {
                getModel().setVisible(sf, false);
            }            
        }
        for (LinkFacade lf : getLinkFacades()) {
            Link l = lf.getLink();
            Equipment e = l.getEquipment();
            Category sc = l.getSource().getCategory();
            Category tc = l.getTarget().getCategory();
            // Reduced, a link is hidden when any of these is set and not visible: its own
            // category, its equipment's category, or the category of its source or target site.
            if ((l.getCategory() != null && !(l.getCategory() != null && l.getCategory().isVisible())) // link category hidden
                    || (e != null && !(e == null || (e.getCategory() == null || (e.getCategory() != null && e.getCategory().isVisible())))) // equipment category hidden
                    || (sc != null && !(sc == null || sc.isVisible())) // source site category hidden
                    || (tc != null && !(tc == null || tc.isVisible()))) { // target site category hidden
                getModel().setVisible(lf, false);
            } else {
                getModel().setVisible(lf, true);
            }
        }
        getModel().endUpdate();
    }
    
    /**
     * Only string cells give text; numeric, blank and formula cells give "", so a site name typed
     * as a number reads as empty and its row is skipped.
     */
    private String getStringValue(Cell cell) {
        if (cell != null && cell.getCellType() == Cell.CELL_TYPE_STRING) {
            return cell.getStringCellValue().trim();
        }
        return "";
    }
    
    /**
     * Returns numeric cells as they are and parses string cells; unparsable strings and any other
     * cell type give null, which callers treat as not given.
     */
    private Double getNumericValue(Cell cell) {
        if (cell != null) {
            if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
                return cell.getNumericCellValue();
            } else if (cell.getCellType() == Cell.CELL_TYPE_STRING){
                try {
                    return Double.parseDouble(cell.getStringCellValue());
                } catch (Exception ex) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Reads a workbook into this project. Sheets are read so that names resolve: properties first
     * for categories, then sites, then equipment, then links, which look up sites and equipment by
     * name, and finally constraints, which need links and categories. Items go straight into the
     * groups, not through execute. A missing sheet is reported only at the end, after earlier
     * sheets were read.
     */
    public void importProject(File file) throws IOException, Exception {
        ArrayList<ProjectItem> items = new ArrayList<>();        
        StringBuilder sb = new StringBuilder();
        Sheet sheet;
        InputStream stream = new FileInputStream(file);
        if (stream != null) {
            Workbook wb;
            try {
                // The workbook is read fully before the stream is closed.
                wb = WorkbookFactory.create(stream); // reads the whole stream
            } finally {
                stream.close();
            }
            // read properties sheet
            sheet = wb.getSheet("Project Properties");
            if (sheet != null) {
                items.addAll(readProject(sheet));
            } else {
                sb.append("Project Properties sheet not found").append(System.getProperty("line.separator"));
            }
            // read dredge site sheet
            sheet = wb.getSheet("Dredge Site Properties");
            if (sheet != null) {
                items.addAll(readDredgeSiteSheet(sheet));
            } else {
                sb.append("Dredge Site Properties sheet not found").append(System.getProperty("line.separator"));
            }
            // read transfer site sheet
            sheet = wb.getSheet("Transfer Site Properties");
            if (sheet != null) {
                items.addAll(readTransferSiteSheet(sheet));
            } else {
                sb.append("Transfer Site Properties sheet not found").append(System.getProperty("line.separator"));
            }
            // read disposal site sheet
            sheet = wb.getSheet("Disposal Site Properties");
            if (sheet != null) {
                items.addAll(readDisposalSiteSheet(sheet));
            } else {
                sb.append("Disposal Site Properties sheet not found").append(System.getProperty("line.separator"));
            }
            // read equipment sheet
            sheet = wb.getSheet("Equipment Properties");
            if (sheet != null) {
                items.addAll(readEquipmentSheet(sheet));
            } else {
                sb.append("Equipment Properties sheet not found").append(System.getProperty("line.separator"));
            }
            // read transportation link sheet
            sheet = wb.getSheet("Transportation Link Properties");
            if (sheet != null) {
                items.addAll(readTransportationLinkSheet(sheet));
            } else {
                sb.append("Transportation Link Properties sheet not found").append(System.getProperty("line.separator"));
            }
            // read transfer link sheet
            sheet = wb.getSheet("Transfer Link Properties");
            if (sheet != null) {
                items.addAll(readTransferLinkSheet(sheet));
            } else {
                sb.append("Transfer Link Properties sheet not found").append(System.getProperty("line.separator"));
            }
            // read constraints
            sheet = wb.getSheet("Project Properties");
            if (sheet != null) {
                items.addAll(readConstraints(sheet));
            }
            // if errors found do not import
            if (sb.length() != 0) {
                throw new Exception(sb.toString());
            // notify panels about loaded items 
            } else {
                if (items.size() > 0) {
                    fireItemAdded(items.toArray(new ProjectItem[0]));
                    // The automatic layout runs with layoutUndoDisabled set, then the project is
                    // selected.
                    layoutUndoDisabled = true;
                    setLayout("userLayout");
                    layoutUndoDisabled = false;
                    selectItem(this);
                }
            }
        } else {
            throw new Exception(file.getName() + " - File cannot be opened");
        }
    }
    
    /**
     * Reads the properties sheet row by row, with the title in the first column and the value in
     * the third. Rows are handled in sheet order and most titles match with contains, so the order
     * of tests matters: "Period Increment" is tested before the plain "Increment" row. Returns the
     * category facades it created.
     */
    public ArrayList<ProjectItem> readProject(Sheet sheet) {
        ArrayList<ProjectItem> items = new ArrayList<>();
        for (Row row : sheet) {
            String title = getStringValue(row.getCell(0));
            if (title.equals("Name")) {
                prj.setProjectName(getStringValue(row.getCell(2)));
            } else if (title.equals("User Name")) {
                prj.setUserCredentials(getStringValue(row.getCell(2)));
            } else if (title.contains("Discount Rate")) {
                Double d = getNumericValue(row.getCell(2));
                // A discount rate outside 0 to 1 or not numeric leaves the current value.
                if (d != null && d >= 0 && d <= 1) {
                    prj.setDiscountRate(d);
                }
            } else if (title.contains("System of Units")) {
                // Unit and other choice texts are compared in lower case, so "SI" and "si" both
                // match.
                String s = getStringValue(row.getCell(2)).toLowerCase();
                if (s.equals("si")) {
                    prj.setSystemOfUnits(ProjectModel.SystemOfUnits.SI);
                } else if (s.equals("english")) {
                    prj.setSystemOfUnits(ProjectModel.SystemOfUnits.ENGLISH);
                }
            } else if (title.contains("Map Units")) {
                String s = getStringValue(row.getCell(2)).toLowerCase();
                if (s.equals("meter")) {
                    prj.setMapUnit(MapUnit.METER);
                } else if (s.equals("centimeter")) {
                    prj.setMapUnit(MapUnit.CENTIMETER);
                } else if (s.equals("degree")) {
                    prj.setMapUnit(MapUnit.DEGREE_ANGLE);
                } else if (s.equals("foot")) {
                    prj.setMapUnit(MapUnit.FOOT);
                } else if (s.equals("us survey foot")) {
                    prj.setMapUnit(MapUnit.FOOT_SURVEY_US);
                } else if (s.equals("inch")) {
                    prj.setMapUnit(MapUnit.INCH);
                } else if (s.equals("kilometer")) {
                    prj.setMapUnit(MapUnit.KILOMETER);
                } else if (s.equals("statute mile")) {
                    prj.setMapUnit(MapUnit.MILE);
                } else if (s.equals("milimeter")) {
                    prj.setMapUnit(MapUnit.MILLIMETER);
                } else if (s.equals("nautical mile")) {
                    prj.setMapUnit(MapUnit.NAUTICAL_MILE);
                }            
            } else if (title.contains("Period Increment")) {
                String s = getStringValue(row.getCell(2)).toLowerCase();
                if (s.equals("annual")) {
                    prj.setPeriodIncrement(IncrementType.ANNUAL);
                } else if (s.equals("semi-annual")) {
                    prj.setPeriodIncrement(IncrementType.SEMIANNUAL);
                } else if (s.equals("ter-annual")) {
                    prj.setPeriodIncrement(IncrementType.TERANNUAL);
                } else if (s.equals("quarterly")) {
                    prj.setPeriodIncrement(IncrementType.QUARTERLY);
                } else if (s.equals("bi-monthly")) {
                    prj.setPeriodIncrement(IncrementType.BIMONTHLY);
                } else if (s.equals("monthly")) {
                    prj.setPeriodIncrement(IncrementType.MONTHLY);
                } else if (s.equals("semi-monthly")) {
                    prj.setPeriodIncrement(IncrementType.SEMIMONTHLY);
                } else if (s.equals("bi-weekly")) {
                    prj.setPeriodIncrement(IncrementType.BIWEEKLY);
                } else if (s.equals("weekly")) {
                    prj.setPeriodIncrement(IncrementType.WEEKLY);
                }
            } else if (title.contains("Number of Periods")) {
                Double d = getNumericValue(row.getCell(2));
                // The count is cut to an int, so 2.7 becomes 2; values outside 0 to 300 are
                // ignored.
                if (d != null && d >= 0 && d <= 300) {
                    prj.setNumberOfPeriods(d.intValue());
                }
            } else if (title.contains("Year")) {
                Double d = getNumericValue(row.getCell(2));
                if (d != null && d >= 0 && d <= 4000) {
                    prj.setFirstPeriod(d.intValue());
                }            
            } else if (title.contains("Increment")) {
                Double d = getNumericValue(row.getCell(2));
                // The sheet gives a 1-based increment, stored 0-based, so 3 becomes 2; the valid
                // range comes from the period increment already read, so that row must come first
                // in the sheet.
                if (d != null && d > 0 && d <= Utilz.getIncrements(prj.getPeriodIncrement()).length) {
                    prj.setFirstIncrement(d.intValue()-1);
                }                            
            } else if (title.contains("Optimization Objective")) {
                String s = getStringValue(row.getCell(2)).toLowerCase();
                if (s.equals("maximized")) {
                    prj.setMinimize(false);
                } else if (s.equals("minimized")) {
                    prj.setMinimize(true);
                }                
            } else if (title.contains("Optimization Criteria")) {
                // Criteria are "name,weight,enabled" entries separated by semicolons, for example
                // "Cost,0.6,true;NER,0.4,true". Cost and NER always head the list and are updated
                // by name; other names are appended. Malformed entries are skipped, and a new name
                // whose weight fails to parse stays in the list with default values.
                ArrayList<OptimizationCriterion> list = new ArrayList<>();                
                list.add(new OptimizationCriterion(true, "Cost", 1.));
                list.add(new OptimizationCriterion(false, "NER", 1.));
                for (String l : getStringValue(row.getCell(2)).split(";")) {
                    String[] s = l.split(",");
                    if (s.length == 3) {
                        try {
                            OptimizationCriterion oc = null;
                            if (s[0].trim().toLowerCase().equals("cost")) {
                                oc = list.get(0);
                            } else if (s[0].trim().toLowerCase().equals("ner")) {
                                oc = list.get(1);
                            } else if (!s[0].trim().toLowerCase().equals("")) {
                                oc = new OptimizationCriterion();
                                oc.setName(s[0].trim());
                                list.add(oc);
                            } 
                            if (oc != null) {
                                double value = Double.valueOf(s[1]);
                                oc.setWeight(value);
                                if (s[2].trim().toLowerCase().equals("true")) {
                                    oc.setEnabled(true);
                                } else if (s[2].trim().toLowerCase().equals("false")) {
                                    oc.setEnabled(false);
                                } 
                            }                            
                        } catch (Exception ex) {}
                    }
                }
                prj.setOptimizationCriteria(list);                                
            } else if (title.contains("Background Image")) {
                prj.setBackgroundImage(getStringValue(row.getCell(2)));
            } else if (title.contains("Dredge Site Categories")) {
                // Category names are separated by semicolons; only names not already in the model
                // are added, directly to the groups and not as edits.
                for (String s : getStringValue(row.getCell(2)).split(";")) {
                    if (!s.equals("") && prj.getDredgeSiteCategory(s.trim()) == null) {
                        ItemGroup ig = getGroup(ItemGroup.ItemType.DREDGE_CATEGORY);
                        ItemGroup ig1 = getGroup(ItemGroup.ItemType.DREDGE);                    
                        if (ig != null) {
                            SiteCategoryFacade sf = new SiteCategoryFacade(new DredgeSiteCategory(s.trim(), "D"));
                            ig.addItem(sf);
                            items.add(sf);
                            ig1.addSubgroup(new ItemSubgroup(sf.getCategory()));
                        }
                    }
                }
            } else if (title.contains("Transfer Site Categories")) {
                for (String s : getStringValue(row.getCell(2)).split(";")) {
                    if (!s.equals("") && prj.getTransferSiteCategory(s.trim()) == null) {
                        ItemGroup ig = getGroup(ItemGroup.ItemType.TRANSFER_CATEGORY);
                        ItemGroup ig1 = getGroup(ItemGroup.ItemType.TRANSFER);
                        if (ig != null && ig1 != null) {
                            SiteCategoryFacade sf = new SiteCategoryFacade(new TransferSiteCategory(s.trim(), "T"));
                            ig.addItem(sf);
                            items.add(sf);
                            ig1.addSubgroup(new ItemSubgroup(sf.getCategory()));
                        }
                    }
                }
            } else if (title.contains("Disposal Site Categories")) {
                for (String s : getStringValue(row.getCell(2)).split(";")) {
                    if (!s.equals("") && prj.getDisposalSiteCategory(s.trim()) == null) {
                        ItemGroup ig = getGroup(ItemGroup.ItemType.DISPOSAL_CATEGORY);
                        ItemGroup ig1 = getGroup(ItemGroup.ItemType.DISPOSAL);                    
                        if (ig != null && ig1 != null) {
                            SiteCategoryFacade sf = new SiteCategoryFacade(new DisposalSiteCategory(s.trim(), "D"));
                            ig.addItem(sf);
                            items.add(sf);
                            ig1.addSubgroup(new ItemSubgroup(sf.getCategory()));
                        }
                    }
                }            
            } else if (title.contains("Link Categories")) {
                for (String s : getStringValue(row.getCell(2)).split(";")) {
                    if (!s.equals("") && prj.getLinkCategory(s.trim()) == null) {
                        ItemGroup ig = getGroup(ItemGroup.ItemType.LINK_CATEGORY);
                        ItemGroup ig1 = getGroup(ItemGroup.ItemType.LINK);
                        if (ig != null && ig1 != null) {
                            // Imported link categories start gray.
                            LinkCategoryFacade sf = new LinkCategoryFacade(new LinkCategory(s.trim(), Color.GRAY));
                            ig.addItem(sf);
                            items.add(sf);
                            ig1.addSubgroup(new ItemSubgroup(sf.getCategory()));
                        }                        
                    }
                }            
            } else if (title.contains("Equipment Categories")) {
                for (String s : getStringValue(row.getCell(2)).split(";")) {
                    if (!s.equals("") && prj.getEquipmentCategory(s.trim()) == null) {
                        ItemGroup ig = getGroup(ItemGroup.ItemType.EQUIPMENT_CATEGORY);
                        ItemGroup ig1 = getGroup(ItemGroup.ItemType.EQUIPMENT);
                        if (ig != null && ig1 != null) {
                            CategoryFacade sf = new CategoryFacade(new EquipmentCategory(s.trim()));
                            ig.addItem(sf);
                            items.add(sf);
                            ig1.addSubgroup(new ItemSubgroup(sf.getCategory()));
                        }                        
                    }
                }            
            }
        }    
        return items;
    }
    
    /**
     * Reads the two constraint rows, each a semicolon list of "period,name,condition,value". "All"
     * gives -1; other periods are 1-based, must be between 1 and the number of periods and are
     * stored 0-based. An unknown condition text counts as "=". For example "2,L1,<=,500" becomes
     * period 1, less-or-equal, 500 on link L1. Entries with an unknown name or bad number are
     * skipped.
     */
    public ArrayList<ProjectItem> readConstraints(Sheet sheet) {
        ArrayList<ProjectItem> items = new ArrayList<>();
        for (Row row : sheet) {
            String title = getStringValue(row.getCell(0));
            if (title.contains("User Specified Constraints")) {            
                for (String l : getStringValue(row.getCell(2)).split(";")) {
                    String[] s = l.split(",");
                    if (s.length == 4) {
                        try {
                            int period = 0;
                            if (s[0].trim().equals("All")) {
                                period = -1;
                            } else {
                                period = Integer.valueOf(s[0]);
                            }
                            Link link = prj.getLink(s[1].trim());                            
                            ProjectModel.ConditionType condition = ProjectModel.ConditionType.EQUAL;
                            if (s[2].trim().equals("=")) {
                                condition = ProjectModel.ConditionType.EQUAL;
                            } else if (s[2].trim().equals("<=")) {
                                condition = ProjectModel.ConditionType.LESS;
                            } else if (s[2].trim().equals(">=")) {
                                condition = ProjectModel.ConditionType.GREATER;
                            }
                            double value = Double.valueOf(s[3]);
                            if (((period == -1) || (period > 0 && period <= prj.getNumberOfPeriods())) && link != null) {
                                prj.addUserSpecifiedOperation(new UserSpecifiedOperation(period == -1 ? -1 : period-1, link, condition, value));
                            }
                        } catch (Exception ex) {}
                    }
                }                
            } else if (title.contains("System Wide Constraints")) {
                for (String l : getStringValue(row.getCell(2)).split(";")) {
                    String[] s = l.split(",");
                    if (s.length == 4) {
                        try {
                            int period = 0;
                            if (s[0].trim().equals("All")) {
                                period = -1;
                            } else {
                                period = Integer.valueOf(s[0]);
                            }
                            Category category = prj.getCategory(s[1].trim());                            
                            ProjectModel.ConditionType condition = ProjectModel.ConditionType.EQUAL;
                            if (s[2].trim().equals("=")) {
                                condition = ProjectModel.ConditionType.EQUAL;
                            } else if (s[2].trim().equals("<=")) {
                                condition = ProjectModel.ConditionType.LESS;
                            } else if (s[2].trim().equals(">=")) {
                                condition = ProjectModel.ConditionType.GREATER;
                            }
                            double value = Double.valueOf(s[3]);
                            if (((period == -1) || (period > 0 && period <= prj.getNumberOfPeriods())) && category != null) {
                                prj.addSystemWideConstraint(new SystemWideConstraint(period == -1 ? -1 : period-1, category, condition, value));
                            }
                        } catch (Exception ex) {}
                    }
                }            
            }
        }
        return items;
    }    
    
    /**
     * Finds the header row by the words in its first seven columns and reads data from two rows
     * below it, so the row right after the header is skipped. Rows with an empty name are ignored.
     * Throws when no header is found.
     */
    public ArrayList<ProjectItem> readDredgeSiteSheet(Sheet sheet) throws Exception {
        ArrayList<ProjectItem> items = new ArrayList<>();
        int dataIndex = -1;
        for (Row row : sheet) {
            if (dataIndex == -1) {
                if (getStringValue(row.getCell(0)).contains("Site Name") && 
                        getStringValue(row.getCell(1)).contains("Site Category") && 
                        getStringValue(row.getCell(2)).contains("Equipment Category") && 
                        getStringValue(row.getCell(3)).contains("Fixed-Cost Factors") && 
                        getStringValue(row.getCell(4)).contains("Latitude") && 
                        getStringValue(row.getCell(5)).contains("Longitude") && 
                        getStringValue(row.getCell(6)).contains("Volume")) {
                    dataIndex = row.getRowNum() + 2;
                }
            } else {
                if (dataIndex > 0 && row.getRowNum() >= dataIndex) {
                    String name = getStringValue(row.getCell(0));
                    if (!name.equals("")) {
                        DredgeSite ds = new DredgeSite(name, prj.getNumberOfPeriods());
                        // Category names are looked up in the model, so categories created by
                        // readProject are found here.
                        ds.setCategory(prj.getDredgeSiteCategory(getStringValue(row.getCell(1))));
                        ds.setEquipmentCategory(prj.getEquipmentCategory(getStringValue(row.getCell(2))));
                        String[] s1 = getStringValue(row.getCell(3)).split(";");
                        double[] factors = new double[prj.getOptimizationCriteria().size()];
                        // Factors are read only when at least one entry per criterion is given; a
                        // parse failure stops reading, keeping the values already read and zeros
                        // after them.
                        if (s1.length >= prj.getOptimizationCriteria().size()) {
                            try {
                                for (int i = 0; i < prj.getOptimizationCriteria().size(); i++) {
                                    factors[i] = Double.valueOf(s1[i]);
                                }
                            } catch (Exception ex) {}
                        }
                        ds.setFixedCostFactors(factors);
                        Double d = getNumericValue(row.getCell(4));
                        if (d != null) {
                            ds.setLatitude(d);                            
                        }
                        d = getNumericValue(row.getCell(5));
                        if (d != null) {
                            ds.setLongitude(d);                            
                        }
                        double[] volumes = ds.getVolumes();
                        String[] s = getStringValue(row.getCell(6)).split(";");
                        // Volumes past the number of periods are ignored, and an unparsable entry
                        // leaves its slot unchanged.
                        for (int i = 0; i < s.length; i++) {
                            if (i < prj.getNumberOfPeriods()) {
                                try {
                                    volumes[i] = Double.parseDouble(s[i]);
                                } catch (Exception ex) {}
                            }
                        }
                        ItemGroup ig = getGroup(ItemGroup.ItemType.DREDGE);
                        if (ig != null) {
                            DredgeSiteFacade df = new DredgeSiteFacade(ds);
                            ig.addItem(df);
                            items.add(df);
                        }
                    }
                }
            }
        }
        if (dataIndex == -1) {
            throw new Exception("Dredge Site Properties sheet : the data section is not valid");
        }
        return items;
    }
    
    /**
     * Same header search and data start as the dredge sheet, over 24 columns. Period columns are
     * 1-based in the sheet and stored 0-based when within 1 to the number of periods; resting
     * counts are kept as given when within 0 to one less than that number.
     */
    public ArrayList<ProjectItem> readTransferSiteSheet(Sheet sheet) throws Exception {
        ArrayList<ProjectItem> items = new ArrayList<>();
        int dataIndex = -1;
        for (Row row : sheet) {
            if (dataIndex == -1) {
                if (getStringValue(row.getCell(0)).contains("Site Name") && 
                        getStringValue(row.getCell(1)).contains("Site Category") && 
                        getStringValue(row.getCell(2)).contains("Equipment Category") && 
                        getStringValue(row.getCell(3)).contains("Fixed-Cost Factors") && 
                        getStringValue(row.getCell(4)).contains("Latitude") && 
                        getStringValue(row.getCell(5)).contains("Longitude") && 
                        getStringValue(row.getCell(6)).contains("Initial Storage") && 
                        getStringValue(row.getCell(7)).contains("Wet-to-Dry Ratio") && 
                        getStringValue(row.getCell(8)).contains("Maximum Addition") && 
                        getStringValue(row.getCell(9)).contains("OM&R Per Period") && 
                        getStringValue(row.getCell(10)).contains("Unit Disposal Cost") && 
                        getStringValue(row.getCell(11)).contains("Reuse Unit Benefit") && 
                        getStringValue(row.getCell(12)).contains("NER Benefit") && 
                        getStringValue(row.getCell(13)).contains("Acquisition Cost") && 
                        getStringValue(row.getCell(14)).contains("Earliest Acquisition Period") && 
                        getStringValue(row.getCell(15)).contains("Latest Acquisition Period") && 
                        getStringValue(row.getCell(16)).contains("Periods Before Resting") && 
                        getStringValue(row.getCell(17)).contains("Resting Periods") && 
                        getStringValue(row.getCell(18)).contains("End of Lease Period") && 
                        getStringValue(row.getCell(19)).contains("Lease Renegotiation") && 
                        getStringValue(row.getCell(20)).contains("Lease Renegotiation Cost") && 
                        getStringValue(row.getCell(21)).contains("First Period Possible") && 
                        getStringValue(row.getCell(22)).contains("Maximum Rate Possible") && 
                        getStringValue(row.getCell(23)).contains("Capacity Relationships")) {
                    dataIndex = row.getRowNum() + 2;
                }
            } else {
                if (dataIndex > 0 && row.getRowNum() >= dataIndex) {
                    String name = getStringValue(row.getCell(0));
                    if (!name.equals("")) {
                        TransferSite ts = new TransferSite(name);
                        ts.setCategory(prj.getTransferSiteCategory(getStringValue(row.getCell(1))));
                        ts.setEquipmentCategory(prj.getEquipmentCategory(getStringValue(row.getCell(2))));
                        String[] s1 = getStringValue(row.getCell(3)).split(";");
                        double[] factors = new double[prj.getOptimizationCriteria().size()];
                        if (s1.length >= prj.getOptimizationCriteria().size()) {
                            try {
                                for (int i = 0; i < prj.getOptimizationCriteria().size(); i++) {
                                    factors[i] = Double.valueOf(s1[i]);
                                }
                            } catch (Exception ex) {}
                        }
                        ts.setFixedCostFactors(factors);
                        Double d = getNumericValue(row.getCell(4));
                        if (d != null) {
                            ts.setLatitude(d);                            
                        }
                        d = getNumericValue(row.getCell(5));
                        if (d != null) {
                            ts.setLongitude(d);                            
                        }                        
                        d = getNumericValue(row.getCell(6));
                        if (d != null) {
                            ts.setInitialVolume(d);                            
                        }
                        d = getNumericValue(row.getCell(7));
                        if (d != null) {
                            ts.setDispersionRatio(d);                            
                        }                        
                        // Maximum addition is stored even when missing, as null.
                        ts.setMaterialPerPeriod(getNumericValue(row.getCell(8)));
                        d = getNumericValue(row.getCell(9));
                        if (d != null) {
                            ts.setMaintenancePerPeriod(d); 
                        }
                        d = getNumericValue(row.getCell(10));
                        if (d != null) {
                            ts.setUnitDisposalCost(d); 
                        }
                        d = getNumericValue(row.getCell(11));
                        if (d != null) {
                            ts.setUnitReuseBenefit(d); 
                        }
                        d = getNumericValue(row.getCell(12));
                        if (d != null) {
                            ts.setUnitNERBenefit(d); 
                        }
                        d = getNumericValue(row.getCell(13));
                        if (d != null) {
                            ts.setAcquisitionCost(d); 
                        }
                        d = getNumericValue(row.getCell(14));
                        if (d != null && d > 0 && d <= prj.getNumberOfPeriods()) {
                            ts.setEarlyAcquisitionPeriod(d.intValue()-1); 
                        }
                        d = getNumericValue(row.getCell(15));
                        if (d != null && d > 0 && d <= prj.getNumberOfPeriods()) {
                            ts.setLatestAcquisitionPeriod(d.intValue()-1); 
                        }
                        d = getNumericValue(row.getCell(16));
                        if (d != null && d >= 0 && d < prj.getNumberOfPeriods()) {
                            ts.setPeriodsBeforeResting(d.intValue()); 
                        }                        
                        d = getNumericValue(row.getCell(17));
                        if (d != null && d >= 0 && d < prj.getNumberOfPeriods()) {
                            ts.setRestingPeriods(d.intValue()); 
                        }
                        d = getNumericValue(row.getCell(18));
                        if (d != null && d > 0 && d <= prj.getNumberOfPeriods()) {
                            ts.setTimingOfLease(d.intValue()-1); 
                        }
                        String v = getStringValue(row.getCell(19));
                        // Lease renegotiation is on only for the exact text "true"; anything else,
                        // including a boolean cell, turns it off.
                        if (v.equals("true")) {                                                
                            ts.setLeaseRenegotiation(true);
                        } else {
                            ts.setLeaseRenegotiation(false);
                        }
                        d = getNumericValue(row.getCell(20));
                        if (d != null) {
                            ts.setCostOfLease(d); 
                        }
                        d = getNumericValue(row.getCell(21));
                        if (d != null && d > 0 && d <= prj.getNumberOfPeriods()) {
                            ts.setReusedPossiblePeriod(d.intValue()-1); 
                        }
                        d = getNumericValue(row.getCell(22));
                        if (d != null) {
                            ts.setReusedVolume(d); 
                        }
                        // Each capacity relation is "capacity,elevation,surface area" in the
                        // sheet; the constructor takes capacity, surface area, then elevation,
                        // hence the order of arguments.
                        for (String r : getStringValue(row.getCell(23)).split(";")) {
                            String[] s = r.split(",");
                            if (s.length == 3) {
                                try {
                                    double capacity = Double.valueOf(s[0]);
                                    double elevation = Double.valueOf(s[1]);
                                    double surfaceArea = Double.valueOf(s[2]);
                                    ts.addTopographyRelation(new TopographyRelation(capacity, surfaceArea, elevation));
                                } catch (Exception ex) {}
                            }
                        }
                        ItemGroup ig = getGroup(ItemGroup.ItemType.TRANSFER);
                        if (ig != null) {
                            TransferSiteFacade tf = new TransferSiteFacade(ts);
                            ig.addItem(tf);
                            items.add(tf);
                        }
                    }
                }
            }
        }
        if (dataIndex == -1) {
            throw new Exception("Transfer Site Properties sheet : the data section is not valid");
        }
        return items;
    }    

    /**
     * Reads disposal sites with the same header, columns and rules as readTransferSiteSheet,
     * adding them to the disposal group.
     */
    public ArrayList<ProjectItem> readDisposalSiteSheet(Sheet sheet) throws Exception {
        ArrayList<ProjectItem> items = new ArrayList<>();
        int dataIndex = -1;
        for (Row row : sheet) {
            if (dataIndex == -1) {
                if (getStringValue(row.getCell(0)).contains("Site Name") && 
                        getStringValue(row.getCell(1)).contains("Site Category") && 
                        getStringValue(row.getCell(2)).contains("Equipment Category") && 
                        getStringValue(row.getCell(3)).contains("Fixed-Cost Factors") && 
                        getStringValue(row.getCell(4)).contains("Latitude") && 
                        getStringValue(row.getCell(5)).contains("Longitude") && 
                        getStringValue(row.getCell(6)).contains("Initial Storage") && 
                        getStringValue(row.getCell(7)).contains("Wet-to-Dry Ratio") && 
                        getStringValue(row.getCell(8)).contains("Maximum Addition") && 
                        getStringValue(row.getCell(9)).contains("OM&R Per Period") && 
                        getStringValue(row.getCell(10)).contains("Unit Disposal Cost") && 
                        getStringValue(row.getCell(11)).contains("Reuse Unit Benefit") && 
                        getStringValue(row.getCell(12)).contains("NER Benefit") && 
                        getStringValue(row.getCell(13)).contains("Acquisition Cost") && 
                        getStringValue(row.getCell(14)).contains("Earliest Acquisition Period") && 
                        getStringValue(row.getCell(15)).contains("Latest Acquisition Period") && 
                        getStringValue(row.getCell(16)).contains("Periods Before Resting") && 
                        getStringValue(row.getCell(17)).contains("Resting Periods") && 
                        getStringValue(row.getCell(18)).contains("End of Lease Period") && 
                        getStringValue(row.getCell(19)).contains("Lease Renegotiation") && 
                        getStringValue(row.getCell(20)).contains("Lease Renegotiation Cost") && 
                        getStringValue(row.getCell(21)).contains("First Period Possible") && 
                        getStringValue(row.getCell(22)).contains("Maximum Rate Possible") && 
                        getStringValue(row.getCell(23)).contains("Capacity Relationships")) {
                    dataIndex = row.getRowNum() + 2;
                }
            } else {
                if (dataIndex > 0 && row.getRowNum() >= dataIndex) {
                    String name = getStringValue(row.getCell(0));
                    if (!name.equals("")) {
                        DisposalSite ds = new DisposalSite(name);
                        ds.setCategory(prj.getDisposalSiteCategory(getStringValue(row.getCell(1))));
                        ds.setEquipmentCategory(prj.getEquipmentCategory(getStringValue(row.getCell(2))));
                        String[] s1 = getStringValue(row.getCell(3)).split(";");
                        double[] factors = new double[prj.getOptimizationCriteria().size()];
                        if (s1.length >= prj.getOptimizationCriteria().size()) {
                            try {
                                for (int i = 0; i < prj.getOptimizationCriteria().size(); i++) {
                                    factors[i] = Double.valueOf(s1[i]);
                                }
                            } catch (Exception ex) {}
                        }
                        ds.setFixedCostFactors(factors);
                        Double d = getNumericValue(row.getCell(4));
                        if (d != null) {
                            ds.setLatitude(d);                            
                        }
                        d = getNumericValue(row.getCell(5));
                        if (d != null) {
                            ds.setLongitude(d);                            
                        }                        
                        d = getNumericValue(row.getCell(6));
                        if (d != null) {
                            ds.setInitialVolume(d);                            
                        }
                        d = getNumericValue(row.getCell(7));
                        if (d != null) {
                            ds.setDispersionRatio(d);                            
                        }                        
                        ds.setMaterialPerPeriod(getNumericValue(row.getCell(8)));
                        d = getNumericValue(row.getCell(9));
                        if (d != null) {
                            ds.setMaintenancePerPeriod(d); 
                        }
                        d = getNumericValue(row.getCell(10));
                        if (d != null) {
                            ds.setUnitDisposalCost(d); 
                        }
                        d = getNumericValue(row.getCell(11));
                        if (d != null) {
                            ds.setUnitReuseBenefit(d); 
                        }
                        d = getNumericValue(row.getCell(12));
                        if (d != null) {
                            ds.setUnitNERBenefit(d); 
                        }
                        d = getNumericValue(row.getCell(13));
                        if (d != null) {
                            ds.setAcquisitionCost(d); 
                        }
                        d = getNumericValue(row.getCell(14));
                        if (d != null && d > 0 && d <= prj.getNumberOfPeriods()) {
                            ds.setEarlyAcquisitionPeriod(d.intValue()-1); 
                        }
                        d = getNumericValue(row.getCell(15));
                        if (d != null && d > 0 && d <= prj.getNumberOfPeriods()) {
                            ds.setLatestAcquisitionPeriod(d.intValue()-1); 
                        }
                        d = getNumericValue(row.getCell(16));
                        if (d != null && d >= 0 && d < prj.getNumberOfPeriods()) {
                            ds.setPeriodsBeforeResting(d.intValue()); 
                        }                        
                        d = getNumericValue(row.getCell(17));
                        if (d != null && d >= 0 && d < prj.getNumberOfPeriods()) {
                            ds.setRestingPeriods(d.intValue()); 
                        }
                        d = getNumericValue(row.getCell(18));
                        if (d != null && d > 0 && d <= prj.getNumberOfPeriods()) {
                            ds.setTimingOfLease(d.intValue()-1); 
                        }
                        String v = getStringValue(row.getCell(19));
                        if (v.equals("true")) {                                                
                            ds.setLeaseRenegotiation(true);
                        } else {
                            ds.setLeaseRenegotiation(false);
                        }
                        d = getNumericValue(row.getCell(20));
                        if (d != null) {
                            ds.setCostOfLease(d); 
                        }
                        d = getNumericValue(row.getCell(21));
                        if (d != null && d > 0 && d <= prj.getNumberOfPeriods()) {
                            ds.setReusedPossiblePeriod(d.intValue()-1); 
                        }
                        d = getNumericValue(row.getCell(22));
                        if (d != null) {
                            ds.setReusedVolume(d); 
                        }
                        for (String r : getStringValue(row.getCell(23)).split(";")) {
                            String[] s = r.split(",");
                            if (s.length == 3) {
                                try {
                                    double capacity = Double.valueOf(s[0]);
                                    double elevation = Double.valueOf(s[1]);
                                    double surfaceArea = Double.valueOf(s[2]);
                                    ds.addTopographyRelation(new TopographyRelation(capacity, surfaceArea, elevation));
                                } catch (Exception ex) {}
                            }
                        }
                        ItemGroup ig = getGroup(ItemGroup.ItemType.DISPOSAL);
                        if (ig != null) {
                            DisposalSiteFacade df = new DisposalSiteFacade(ds);
                            ig.addItem(df);
                            items.add(df);
                        }
                    }
                }
            }
        }
        if (dataIndex == -1) {
            throw new Exception("Disposal Site Properties sheet : the data section is not valid");
        }
        return items;
    }        
    
    /**
     * Reads transfer links after the site sheets: the source must be a transfer site that is not a
     * disposal site, and the target may be a transfer or disposal site, both found by exact name.
     * Rows naming an unknown site are skipped.
     */
    public ArrayList<ProjectItem> readTransferLinkSheet(Sheet sheet) throws Exception {
        ArrayList<ProjectItem> items = new ArrayList<>();
        int dataIndex = -1;
        for (Row row : sheet) {
            if (dataIndex == -1) {
                if (getStringValue(row.getCell(0)).contains("Link Name") && 
                        getStringValue(row.getCell(1)).contains("Category") && 
                        getStringValue(row.getCell(2)).contains("Distance") && 
                        getStringValue(row.getCell(3)).contains("Maximum Volume") && 
                        getStringValue(row.getCell(4)).contains("Earliest Possible Period") && 
                        getStringValue(row.getCell(5)).contains("Equipment") &&
                        getStringValue(row.getCell(6)).contains("Source site name") && 
                        getStringValue(row.getCell(7)).contains("Destination site name")) {    
                    dataIndex = row.getRowNum() + 2;
                }
            } else {
                if (dataIndex > 0 && row.getRowNum() >= dataIndex) {
                    String linkName = getStringValue(row.getCell(0));
                    String sourceName = getStringValue(row.getCell(6));
                    String targetName = getStringValue(row.getCell(7));
                    if (!linkName.equals("") && !sourceName.equals("") && !targetName.equals("")) {
                        TransferSiteFacade tf = getTransferSiteFacade(sourceName);
                        TransferSiteFacade tf1 = getTransferSiteFacade(targetName);
                        if (tf1 == null) {
                            tf1 = getDisposalSiteFacade(targetName);
                        }
                        if (tf != null && tf1 != null) {
                            TransferLinkFacade lf = new TransferLinkFacade(tf, tf1);
                            lf.getLink().setName(linkName);
                            lf.getLink().setCategory(prj.getLinkCategory(getStringValue(row.getCell(1))));
                            Double d = getNumericValue(row.getCell(2));
                            if (d != null) {
                                lf.getLink().setDistance(d);                            
                            }
                            lf.getLink().setMaximumVolume(getNumericValue(row.getCell(3)));
                            d = getNumericValue(row.getCell(4));
                            // Earliest period is 1-based in the sheet and stored 0-based.
                            if (d != null && d > 0 && d <= prj.getNumberOfPeriods()) {
                                lf.getLink().setEarliestPossiblePeriod(d.intValue()-1); 
                            }
                            // Equipment is found by name in the model, so readEquipmentSheet must
                            // have run first.
                            lf.getLink().setEquipment(prj.getEquipment(getStringValue(row.getCell(5))));
                            ItemGroup ig = getGroup(ItemGroup.ItemType.LINK);
                            if (ig != null) {
                                ig.addItem(lf);
                                items.add(lf);
                            }
                        }
                    }
                }
            }
        }
        if (dataIndex == -1) {
            throw new Exception("Transfer Link Properties sheet : the data section is not valid");
        }
        return items;
    }

    /**
     * Reads transportation links over seven columns: the source must be a dredge site and the
     * target a transfer or disposal site, both by exact name.
     */
    public ArrayList<ProjectItem> readTransportationLinkSheet(Sheet sheet) throws Exception {
        ArrayList<ProjectItem> items = new ArrayList<>();
        int dataIndex = -1;
        for (Row row : sheet) {
            if (dataIndex == -1) {
                if (getStringValue(row.getCell(0)).contains("Link Name") && 
                        getStringValue(row.getCell(1)).contains("Category") && 
                        getStringValue(row.getCell(2)).contains("Distance") && 
                        getStringValue(row.getCell(3)).contains("Maximum Volume") && 
                        getStringValue(row.getCell(4)).contains("Equipment") &&
                        getStringValue(row.getCell(5)).contains("Source site name") && 
                        getStringValue(row.getCell(6)).contains("Destination site name")) {    
                    dataIndex = row.getRowNum() + 2;
                }
            } else {
                if (dataIndex > 0 && row.getRowNum() >= dataIndex) {
                    String linkName = getStringValue(row.getCell(0));
                    String sourceName = getStringValue(row.getCell(5));
                    String targetName = getStringValue(row.getCell(6));
                    if (!linkName.equals("") && !sourceName.equals("") && !targetName.equals("")) {
                        DredgeSiteFacade df = getDredgeSiteFacade(sourceName);
                        TransferSiteFacade tf = getTransferSiteFacade(targetName);
                        if (tf == null) {
                            tf = getDisposalSiteFacade(targetName);
                        }
                        if (df != null && tf != null) {
                            TransportationLinkFacade lf = new TransportationLinkFacade(df, tf);
                            lf.getLink().setName(linkName);
                            lf.getLink().setCategory(prj.getLinkCategory(getStringValue(row.getCell(1))));
                            Double d = getNumericValue(row.getCell(2));
                            if (d != null) {
                                lf.getLink().setDistance(d);                            
                            }
                            lf.getLink().setMaximumVolume(getNumericValue(row.getCell(3)));
                            lf.getLink().setEquipment(prj.getEquipment(getStringValue(row.getCell(4))));
                            ItemGroup ig = getGroup(ItemGroup.ItemType.LINK);
                            if (ig != null) {
                                ig.addItem(lf);
                                items.add(lf);
                            }
                        }
                    }
                }
            }
        }
        if (dataIndex == -1) {
            throw new Exception("Transportation Link Properties sheet : the data section is not valid");
        }
        return items;
    }
    
    /**
     * Reads equipment. Average fixed costs are set only when every criterion has a parsable value.
     * Distance-vs-cost rows are "distance,cost1,cost2,..." separated by semicolons; with two
     * criteria "0,10,1;50,20,2" gives rows at 0 and 50. A row that fails to parse is dropped.
     */
    public ArrayList<ProjectItem> readEquipmentSheet(Sheet sheet) throws Exception {
        ArrayList<ProjectItem> items = new ArrayList<>();
        int dataIndex = -1;
        for (Row row : sheet) {
            if (dataIndex == -1) {
                if (getStringValue(row.getCell(0)).contains("Equipment Name") && 
                        getStringValue(row.getCell(1)).contains("Category") && 
                        getStringValue(row.getCell(2)).contains("Average Fixed Cost") && 
                        getStringValue(row.getCell(3)).contains("Distance vs Cost")) {    
                    dataIndex = row.getRowNum() + 2;
                }
            } else {
                if (dataIndex > 0 && row.getRowNum() >= dataIndex) {
                    String name = getStringValue(row.getCell(0));
                    if (!name.equals("")) {
                        TransportationEquipment te = new TransportationEquipment(name);
                        te.setCategory(prj.getEquipmentCategory(getStringValue(row.getCell(1))));
                        String[] s1 = getStringValue(row.getCell(2)).split(";");
                        if (s1.length >= prj.getOptimizationCriteria().size()) {
                            try {
                                double[] costs = new double[prj.getOptimizationCriteria().size()];
                                for (int i = 0; i < prj.getOptimizationCriteria().size(); i++) {
                                    costs[i] = Double.valueOf(s1[i]);
                                }
                                te.setAverageFixedCost(costs);
                            } catch (Exception ex) {}
                        }
                        for (String r : getStringValue(row.getCell(3)).split(";")) {
                            String[] s = r.split(",");
                            if (s.length >= prj.getOptimizationCriteria().size()+1) {
                                try {
                                    double dist = Double.valueOf(s[0]);
                                    double[] costs = new double[prj.getOptimizationCriteria().size()];
                                    for (int i = 0; i < prj.getOptimizationCriteria().size(); i++) {
                                        costs[i] = Double.valueOf(s[i+1]);
                                    }                                    
                                    te.addDistanceVsCostRelation(new DistanceVsCostRelation(dist, costs));
                                } catch (Exception ex) {}
                            }
                        }
                        ItemGroup ig = getGroup(ItemGroup.ItemType.EQUIPMENT);
                        if (ig != null) {
                            // The facade gets an empty array here, unlike createFacadeStructure,
                            // which sizes it by criterion count.
                            TransportationEquipmentFacade ef = new TransportationEquipmentFacade(te, new double[0]);
                            ig.addItem(ef);
                            items.add(ef);
                        }
                    }
                }
            }
        }
        if (dataIndex == -1) {
            throw new Exception("Equipment Properties sheet : the data section is not valid");
        }
        return items;
    }   

    /**
     * First dredge site facade with exactly this name, or null.
     */
    public DredgeSiteFacade getDredgeSiteFacade(String name) {
        ItemGroup ig = getGroup(ItemGroup.ItemType.DREDGE);
        if (ig != null) {
            for (ProjectItem item : ig.getItems()) {
                if (item instanceof DredgeSiteFacade && item.getName().equals(name)) {
                    return (DredgeSiteFacade) item;
                }
            }
        }
        return null;
    }

    public TransferSiteFacade getTransferSiteFacade(String name) {
        ItemGroup ig = getGroup(ItemGroup.ItemType.TRANSFER);
        if (ig != null) {
            for (ProjectItem item : ig.getItems()) {
                // Disposal facades are excluded, since they are also TransferSiteFacades; callers
                // fall back to getDisposalSiteFacade for those.
                if (item instanceof TransferSiteFacade && !(item instanceof DisposalSiteFacade) && item.getName().equals(name)) {
                    return (TransferSiteFacade) item;
                }
            }
        }
        return null;
    }

    public DisposalSiteFacade getDisposalSiteFacade(String name) {
        ItemGroup ig = getGroup(ItemGroup.ItemType.DISPOSAL);
        if (ig != null) {
            for (ProjectItem item : ig.getItems()) {
                if (item instanceof DisposalSiteFacade && item.getName().equals(name)) {
                    return (DisposalSiteFacade) item;
                }
            }
        }
        return null;
    }
    
    //</editor-fold>
}
