package org.d2m2.app.dialogs.reportviewer;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.d2m2.app.MainApplication;
import org.d2m2.app.etc.SolutionFileFilter;
import org.d2m2.app.etc.Utilz;
import org.d2m2.app.project.Project;
import org.jdesktop.application.AbstractBean;
import org.jdesktop.application.Action;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.CycleStrategy;

/**
 * Actions for Report dialog
 */
public class ReportActions extends AbstractBean {
	// check menu items and buttons

	boolean actualSizeChosen;
	boolean fitPageChosen;
	boolean fitWidthChosen;

	// buttons activation
	boolean movedForward = true;
	/**
	 * Both navigation flags start true, so the page-move actions are enabled until told otherwise.
	 */
	boolean movedBackward = true;

	/**
	 * Starts in the process's working directory. As a field it keeps the last visited folder
	 * between exports.
	 */
	private JFileChooser fileChooser = new JFileChooser(new File("").getAbsolutePath());
	/**
	 * CycleStrategy writes an object reached more than once in full only the first time, tagged
	 * with an "id" attribute. Later references point back to it with "ref", so shared or cyclic
	 * parts of the report graph survive a round trip.
	 */
	private static Serializer serializer = new Persister(new AnnotationStrategy(new CycleStrategy("id", "ref")));
	/**
	 * Singleton class
	 */
	private static ReportActions instance = new ReportActions();

	/**
	 * @return singleton instance
	 */
	public static ReportActions getInstance() {
		return instance;
	}

	/**
	 * @return getter of actual size checker
	 */
	public boolean isActualSizeChosen() {
		return actualSizeChosen;
	}

	/**
	 * Setter of actual size checker
	 * 
	 * @param actualSizeChosen
	 */
	public void setActualSizeChosen(boolean actualSizeChosen) {
		boolean old = this.actualSizeChosen;
		this.actualSizeChosen = actualSizeChosen;
		// The property name must match the selectedProperty or enabledProperty string on the
		// @Action methods, or the bound controls will not update.
		firePropertyChange("actualSizeChosen", old, actualSizeChosen);
	}

	/**
	 * @return getter of fit page size checker
	 */
	public boolean isFitPageChosen() {
		return fitPageChosen;
	}

	/**
	 * Setter of fit page size checker
	 * 
	 * @param fitPageChosen
	 */
	public void setFitPageChosen(boolean fitPageChosen) {
		boolean old = this.fitPageChosen;
		this.fitPageChosen = fitPageChosen;
		firePropertyChange("fitPageChosen", old, fitPageChosen);
	}

	/**
	 * @return getter of fit width size
	 */
	public boolean isFitWidthChosen() {
		return fitWidthChosen;
	}

	/**
	 * Setter of fit width size
	 * 
	 * @param fitWidthChosen
	 */
	public void setFitWidthChosen(boolean fitWidthChosen) {
		boolean old = this.fitWidthChosen;
		this.fitWidthChosen = fitWidthChosen;
		firePropertyChange("fitWidthChosen", old, fitWidthChosen);
	}

	/**
	 * 
	 * @return getter "move forward" button's trigger
	 */
	public boolean isMovedForward() {
		return movedForward;
	}

	/**
	 * Setter of "move forward" button trigger
	 * 
	 * @param movedForward
	 */
	public void setMovedForward(boolean movedForward) {
		boolean old = this.movedForward;
		this.movedForward = movedForward;
		firePropertyChange("movedForward", old, movedForward);
	}

	/**
	 * @return getter of "move backward" button trigger
	 */
	public boolean isMovedBackward() {
		return movedBackward;
	}

	/**
	 * Setter of "move backward" button's trigger
	 * 
	 * @param movedBackward
	 */
	public void setMovedBackward(boolean movedBackward) {
		boolean old = this.movedBackward;
		this.movedBackward = movedBackward;
		firePropertyChange("movedBackward", old, movedBackward);
	}

	/**
	 * Action on print button call
	 */
	@Action
	public void print() {
		// print report
		ReportFrame rf = ReportFrame.getInstance();
		// There may be no report frame, and then this action does nothing.
		if (rf != null) {
			rf.print();
		}

	}

	/**
	 * Action on export button call
	 */
	@Action
	public void export() {
		// export data
		ReportFrame rf = ReportFrame.getInstance();
		if (rf != null) {
			rf.save();
		}
	}

	/**
	 * Action on export to xml button call
	 */

	@Action
	public void exportToXML() {
		final SolutionFileFilter fileFilter = new SolutionFileFilter();
		// The chooser is reused across exports, so filters are cleared first; otherwise each call
		// would add another copy of the solution filter.
		fileChooser.resetChoosableFileFilters();
		fileChooser.addChoosableFileFilter(fileFilter);
		fileChooser.setAcceptAllFileFilterUsed(true);
		fileChooser.setFileFilter(fileFilter);
		fileChooser.setFileHidingEnabled(true);
		fileChooser.setDialogTitle("Export Solution ...");

		Project prj = Project.getActiveProject();

		// Without an active project the save dialog is never opened.
		if (prj != null && fileChooser.showSaveDialog(ReportFrame.getInstance()) == JFileChooser.APPROVE_OPTION) {
			String path = fileChooser.getSelectedFile().getAbsolutePath();

			// Appends the filter's extension when the chosen name lacks it, so a typed "report" is
			// saved as "report." plus that extension.
			if (!Utilz.getFileExtension(fileChooser.getSelectedFile()).equals(fileFilter.getExtension())) {
				path += "." + fileFilter.getExtension();
			}

			File file = new File(path);

			// With no output report nothing is written and no message is shown.
			if (prj.getOutputReport() != null) {
				try {
					serializer.write(prj.getOutputReport(), file);
				} catch (Exception ex) {
					Logger.getLogger(MainApplication.class.getName()).log(Level.SEVERE, null, ex);
					JOptionPane.showMessageDialog(ReportFrame.getInstance(), "Solution cannot be exported", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
			// Remembers the export location for the next dialog. This runs even when there was no
			// report to write or the write failed.
			fileChooser.setCurrentDirectory(file);
		}
	}

	/**
	 * Show first page of report
	 */
	@Action(enabledProperty = "movedBackward")
	public void showFirstPage() {
		ReportFrame rf = ReportFrame.getInstance();
		if (rf != null) {
			rf.showFirstPage();
		}
	}

	/**
	 * Show previous page of report
	 */
	@Action(enabledProperty = "movedBackward")
	public void showPreviousPage() {
		ReportFrame rf = ReportFrame.getInstance();
		if (rf != null) {
			rf.showPreviousPage();
		}
	}

	/**
	 * Show next page of report
	 */
	@Action(enabledProperty = "movedForward")
	public void showNextPage() {
		ReportFrame rf = ReportFrame.getInstance();
		if (rf != null) {
			rf.showNextPage();
		}
	}

	/**
	 * Show last page of report
	 */
	@Action(enabledProperty = "movedForward")
	public void showLastPage() {
		ReportFrame rf = ReportFrame.getInstance();
		if (rf != null) {
			rf.showLastPage();
		}
	}

	/**
	 * Set real size of report
	 */
	@Action(selectedProperty = "actualSizeChosen")
	public void actualSize() {
		ReportFrame rf = ReportFrame.getInstance();
		if (rf != null) {
			rf.actualSize();
			// The three size modes are mutually exclusive. Flags change only after the frame has
			// resized, and stay untouched when no report frame exists.
			setActualSizeChosen(true);
			setFitPageChosen(false);
			setFitWidthChosen(false);
		}
	}

	/**
	 * Fit page size of report
	 */
	@Action(selectedProperty = "fitPageChosen")
	public void fitPageSize() {
		ReportFrame rf = ReportFrame.getInstance();
		if (rf != null) {
			rf.fitPageSize();
			setActualSizeChosen(false);
			setFitPageChosen(true);
			setFitWidthChosen(false);
		}
	}

	/**
	 * Fit width size of report
	 */
	@Action(selectedProperty = "fitWidthChosen")
	public void fitWidthSize() {
		ReportFrame rf = ReportFrame.getInstance();
		if (rf != null) {
			rf.fitWidthSize();
			setActualSizeChosen(false);
			setFitPageChosen(false);
			setFitWidthChosen(true);
		}
	}

	/**
	 * Zooming in report
	 */
	@Action
	public void zoomIn() {
		ReportFrame rf = ReportFrame.getInstance();
		if (rf != null) {
			rf.zoomIn();
		}
	}

	/**
	 * Zooming out report
	 */
	@Action
	public void zoomOut() {
		ReportFrame rf = ReportFrame.getInstance();
		if (rf != null) {
			rf.zoomOut();
		}
	}
}
