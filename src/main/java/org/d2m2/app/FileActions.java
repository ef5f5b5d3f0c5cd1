/*
 * Implements the File menu: new, open, save, save as, export to image, import from Excel, and
 * exit. A single shared bean holds the opened and changed properties that enable the save actions,
 * and three file choosers remember their folders between uses. The main chooser's selected file is
 * the save target of the current project: null means untitled, so saveProject falls back to
 * saveProjectAs. New, open and import each set MainFrame's project facade and the window title,
 * then mark the project as open in EditActions, RunActions, ItemActions and DiagramActions and
 * clear the calculated flag in RunActions.
 */
package org.d2m2.app;

import java.awt.Cursor;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.d2m2.app.dialogs.optiondialog.OptionDialog;
import org.d2m2.app.etc.ImportFileFilter;
import org.d2m2.app.etc.ModelFileFilter;
import org.d2m2.app.etc.PngFileFilter;
import org.d2m2.app.etc.Utilz;
import org.d2m2.app.panels.diagrampanel.DiagramActions;
import org.d2m2.app.panels.explorerpanel.ItemActions;
import org.d2m2.app.project.Project;
import org.jdesktop.application.AbstractBean;
import org.jdesktop.application.Action;

public class FileActions extends AbstractBean {

    private boolean opened;
    private boolean changed;
    private static FileActions instance = new FileActions();
    /**
     * new File("").getAbsolutePath() is the process working directory, so each of the three
     * choosers starts there.
     */
    private JFileChooser fileChooser = new JFileChooser(new File("").getAbsolutePath());
    private JFileChooser imageChooser = new JFileChooser(new File("").getAbsolutePath());
    private JFileChooser xlsChooser = new JFileChooser(new File("").getAbsolutePath());
    private final static Logger logger = Logger.getLogger(MainApplication.class.getName());

    public static FileActions getInstance() {
        return instance;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        boolean old = this.opened;
        this.opened = opened;
        firePropertyChange("opened", old, opened);
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        boolean old = this.changed;
        this.changed = changed;
        firePropertyChange("changed", old, changed);
    }

    /**
     * After the user confirms, a fresh Project becomes the one shown, and its options are copied
     * from the OptionDialog model. The save target is cleared, so the first save asks for a name,
     * and changed is set true so that saving is enabled at once.
     */
    @Action
    public void newProject() {
        if (JOptionPane.showConfirmDialog(
                MainFrame.getInstance(),
                "Do you want to create a new project?",
                "Create new project", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            Project prj = new Project();
            MainFrame.getInstance().setProjectFacade(prj);
            MainFrame.getInstance().setTitle("Untitled - D2M2J-LPS");
            prj.selectItem(prj);
            prj.setOptions(OptionDialog.getInstance().getModel());
            fileChooser.setSelectedFile(null);
            setOpened(true);
            setChanged(true);
            EditActions.getInstance().setOpened(true);
            RunActions.getInstance().setOpened(true);
            RunActions.getInstance().setCalculated(false);
            ItemActions.getInstance().setOpened(true);
            DiagramActions.getInstance().setOpened(true);
        }
    }

    @Action
    public void openProject() {
        ModelFileFilter fileFilter = new ModelFileFilter();
        fileChooser.resetChoosableFileFilters();
        fileChooser.addChoosableFileFilter(fileFilter);
        fileChooser.setAcceptAllFileFilterUsed(true);
        fileChooser.setFileFilter(fileFilter);
        fileChooser.setFileHidingEnabled(true);
        fileChooser.setDialogTitle("Open Project");
        // When setCurrentDirectory is given a file, JFileChooser uses that file's parent folder.
        // The selected file stays as the save target, so a later saveProject writes back to the
        // file that was opened.
        if (fileChooser.showOpenDialog(MainFrame.getInstance()) == JFileChooser.APPROVE_OPTION) {
            MainFrame.getInstance().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            File file = fileChooser.getSelectedFile();
            fileChooser.setCurrentDirectory(file);
            Project prj = null;
            try {
                prj = Project.openProject(file);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(MainFrame.getInstance(), "Project cannot be opened", "Error", JOptionPane.ERROR_MESSAGE);
                logger.log(Level.SEVERE, null, ex);
            }
            if (prj != null) {
                prj.setFile(file);

                MainFrame.getInstance().setProjectFacade(prj);
                MainFrame.getInstance().setTitle(file.getName() + " - D2M2J-LPS");
                prj.setOptions(OptionDialog.getInstance().getModel());
                prj.selectItem(prj);
                setOpened(true);
                // A freshly loaded project counts as unchanged, which disables Save until it is
                // edited.
                setChanged(false);
                EditActions.getInstance().setOpened(true);
                RunActions.getInstance().setOpened(true);
                RunActions.getInstance().setCalculated(false);
                ItemActions.getInstance().setOpened(true);
                DiagramActions.getInstance().setOpened(true);
            }
            MainFrame.getInstance().setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * The project file is marked unchanged only when Project.saveProject reports success;
     * otherwise changed stays true and Save stays enabled.
     */
    @Action(enabledProperty = "changed")
    public void saveProject() throws Exception {
        if (fileChooser.getSelectedFile() != null) {
            MainFrame.getInstance().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (Project.saveProject(Project.getActiveProject(), fileChooser.getSelectedFile())) {
                setChanged(false);
            }
            MainFrame.getInstance().setCursor(Cursor.getDefaultCursor());
        } else {
            saveProjectAs();
        }
    }

    /**
     * Cancelling the dialog, or having no active project, does nothing: the file, the title and
     * changed stay as they were.
     */
    @Action(enabledProperty = "opened")
    public void saveProjectAs() throws Exception {
        ModelFileFilter fileFilter = new ModelFileFilter();
        fileChooser.resetChoosableFileFilters();
        fileChooser.addChoosableFileFilter(fileFilter);
        fileChooser.setAcceptAllFileFilterUsed(true);
        fileChooser.setFileFilter(fileFilter);
        fileChooser.setFileHidingEnabled(true);
        fileChooser.setDialogTitle("Save Project as..");
        if (Project.getActiveProject() != null && fileChooser.showSaveDialog(MainFrame.getInstance()) == JFileChooser.APPROVE_OPTION) {
            MainFrame.getInstance().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            String path = fileChooser.getSelectedFile().getAbsolutePath();
            // A name whose extension is not the model filter's extension gets that extension
            // appended, so "plan" is saved as "plan." followed by the filter's extension.
            if (!Utilz.getFileExtension(fileChooser.getSelectedFile()).equals(fileFilter.getExtension())) {
                path += "." + fileFilter.getExtension();
            }

            File file = new File(path);
            // The title and the project's file are updated before saving, so they already show the
            // new name even when the save returns false.
            MainFrame.getInstance().setTitle(file.getName() + " - D2M2J-LPS");
            Project.getActiveProject().setFile(file);
            boolean saved = Project.saveProject(Project.getActiveProject(), file);
            fileChooser.setCurrentDirectory(file);
            // later saves go to the file actually written, including the added extension
            fileChooser.setSelectedFile(file);
            if (saved) {
                setChanged(false);
            }
            MainFrame.getInstance().setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * The export needs at least one site in the network diagram; with none, the user gets an
     * information message instead.
     */
    @Action(enabledProperty = "opened")
    public void saveAsImage() {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            if (prj.getProjectModel().getNetworkDiagram().getSites().size() > 0) {
                imageChooser.setSelectedFile(new File(""));
                imageChooser.resetChoosableFileFilters();
                imageChooser.addChoosableFileFilter(new PngFileFilter());
                // Turning off the accept-all filter leaves the PNG filter as the only choice.
                imageChooser.setAcceptAllFileFilterUsed(false);
                imageChooser.setFileHidingEnabled(true);
                String s = "";
                // The suggested path is image.png in the folder of the project file. An unsaved
                // project has no file, so the suggestion becomes a path from the root of the file
                // system, such as "/image.png" on Unix.
                if (prj.getFile() != null) {
                    s += prj.getFile().getParent();
                }
                s += File.separator + "image.png";
                imageChooser.setSelectedFile(new File(s));
                if (imageChooser.showSaveDialog(MainFrame.getInstance()) == JFileChooser.APPROVE_OPTION) {
                    String path = imageChooser.getSelectedFile().getAbsolutePath();
                    // A missing .png extension is added before the graph view writes the file; any
                    // exception from the write is reported to the user in a message dialog.
                    if (!Utilz.getFileExtension(new File(path)).equals(PngFileFilter.getExtension())) {
                        path += "." + PngFileFilter.getExtension();
                    }
                    try {
                        MainFrame.getInstance().graphPanel.getGraphView().saveGraphToImage(path);

                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(MainFrame.getInstance(), "Error: Can't save the image file; exception");
                    }
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.getInstance(),
                        "At least one site should be added to save the project as an image.",
                        "Image saving",
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * After the user confirms the import, an Excel-type file is chosen with a separate chooser. On
     * success, the imported project replaces the open one, just as newProject does.
     */
    @Action
    public void importProject() {
        if (JOptionPane.showConfirmDialog(
                MainFrame.getInstance(),
                "Do you want to import a new project?",
                "Import new project", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

            ImportFileFilter fileFilter = new ImportFileFilter();
            xlsChooser.resetChoosableFileFilters();
            xlsChooser.addChoosableFileFilter(fileFilter);
            xlsChooser.setAcceptAllFileFilterUsed(true);
            xlsChooser.setFileFilter(fileFilter);
            xlsChooser.setFileHidingEnabled(true);
            xlsChooser.setDialogTitle("Open Excel");
            if (xlsChooser.showOpenDialog(MainFrame.getInstance()) == JFileChooser.APPROVE_OPTION) {
                File file = xlsChooser.getSelectedFile();
                xlsChooser.setCurrentDirectory(file);
                try {
                    Project prj = new Project();
                    // the open project is replaced only by a complete import (read as the active project)
                    Project open = Project.getActiveProject();
                    // During the import the new project is the active project, and the finally
                    // block makes the previous one active again whether or not the import threw.
                    Project.setActiveProject(prj);
                    try {
                        prj.importProject(file);
                    } finally {
                        Project.setActiveProject(open);
                    }
                    MainFrame.getInstance().setProjectFacade(prj);
                    // lay out the imported sites now that the diagram holds them
                    prj.setLayoutUndoDisabled(true);
                    // setLayoutUndoDisabled is set to true only around this one call and is reset
                    // right after it.
                    prj.setLayout("userLayout");
                    prj.setLayoutUndoDisabled(false);
                    MainFrame.getInstance().setTitle("Untitled - D2M2J-LPS");
                    prj.selectItem(prj);
                    prj.setOptions(OptionDialog.getInstance().getModel());
                    fileChooser.setSelectedFile(null);
                    setOpened(true);
                    setChanged(true);
                    EditActions.getInstance().setOpened(true);
                    RunActions.getInstance().setOpened(true);
                    RunActions.getInstance().setCalculated(false);
                    ItemActions.getInstance().setOpened(true);
                    DiagramActions.getInstance().setOpened(true);
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(MainFrame.getInstance(), ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }
    
    /**
     * Exits at once when changed is false or the user answers No. After a Yes, the exit goes ahead
     * only if changed has been cleared; it is not cleared when the save returns false, when it
     * throws (the error is logged), or when the Save As dialog is cancelled.
     */
    @Action
    public void exit() {
        if (changed && JOptionPane.showConfirmDialog(MainFrame.getInstance(), "Do you want to save changes?", "Save project", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            try {
                saveProject();
            } catch (Exception ex) {
                logger.log(Level.SEVERE, null, ex);
            }
            if (changed) {
                return; // not saved: the project stays open
            }
        }
        MainApplication.getInstance().exit();
    }
}
