/*
 * Exercises the Options, Vary Weights, Exclude Routes and Auto-link dialogs through the running
 * application. Each test opens a small project, fires the dialog's action through perform, and
 * waits until that dialog (a shared instance held by MainFrame or LinkDialog) is showing. Widgets
 * are changed only inside event-thread tasks. Buttons that close a dialog are clicked through
 * invokeLater, and the test thread then polls for the dialog to hide or for the report window to
 * show. Results are read back from the Project: cell styles, solution report names, route
 * constraints and diagram edges.
 */
package org.d2m2.app.dialogs;

import static org.d2m2.app.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.d2m2.app.GuiTestSupport;
import org.d2m2.app.MainFrame;
import org.d2m2.app.RunActions;
import org.d2m2.app.ToolsActions;
import org.d2m2.app.dialogs.linkingdialog.LinkDialog;
import org.d2m2.app.dialogs.reportviewer.ReportFrame;
import org.d2m2.app.etc.Utilz;
import org.d2m2.app.panels.diagrampanel.DiagramActions;
import org.d2m2.app.project.Project;
import org.d2m2.app.project.SiteFacade;
import org.d2m2.data.DisposalSite;
import org.d2m2.data.DistanceVsCostRelation;
import org.d2m2.data.DredgeSite;
import org.d2m2.data.OptimizationCriterion;
import org.d2m2.data.ProjectModel;
import org.d2m2.data.Site;
import org.d2m2.data.TopographyRelation;
import org.d2m2.data.TransportationEquipment;
import org.d2m2.data.TransportationLink;
import org.d2m2.reports.SolutionReport;
import org.junit.BeforeClass;
import org.junit.Test;

import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxUtils;

/** The Options, Vary Weights, Exclude Routes and Auto-link dialogs, opened by their actions. */
public class DialogsTest {

	@BeforeClass
	public static void start() throws Exception {
		launch();
	}

	@Test(timeout = 60000)
	public void optionsRecolourSiteLabels() throws Exception {
		Project prj = open(true);
		// The Options dialog is MainFrame's shared optionDialog, so it is passed in to be awaited.
		JDialog d = show(ToolsActions.getInstance(), "openToolsDialog", MainFrame.getInstance().optionDialog);
		// after finds the component that follows the "Site label" text; its background is the
		// colour the dialog applies to site labels.
		SwingUtilities.invokeAndWait(() -> after(d, "Site label").setBackground(Color.RED));
		// Posted without waiting, so the test thread is free to poll for the dialog to close.
		SwingUtilities.invokeLater(() -> button(d, "OK").doClick());
		await(() -> !d.isShowing());
		// Each site's cell style must carry red as a hex string under the font colour key.
		for (SiteFacade sf : prj.getSiteFacades())
			assertEquals(mxUtils.hexString(Color.RED), prj.getCellStyle(sf).get(mxConstants.STYLE_FONTCOLOR));
	}

	@Test(timeout = 120000)
	public void varyWeightsSolvesEachWeightPairOnce() throws Exception {
		Project prj = open(true);
		// Enabling NER gives two criteria whose weights are varied against each other.
		prj.getProjectModel().getOptimizationCriteria().get(1).setEnabled(true);
		// The same dialog runs twice, and the second run must still produce exactly three reports,
		// not six.
		for (int run = 0; run < 2; run++) {
			JDialog d = show(RunActions.getInstance(), "varyWeights", MainFrame.getInstance().solutionDialog);
			SwingUtilities.invokeAndWait(() -> {
				// Setting every spinner to 50 yields the weight pairs 0/1, 0.5/0.5 and 1/0 listed
				// below.
				for (JSpinner s : all(d, JSpinner.class))
					s.setValue(50);
			});
			calculate(d);
			assertEquals(List.of("Solution Cost (0.0) NER (1.0) ", "Solution Cost (0.5) NER (0.5) ",
					"Solution Cost (1.0) NER (0.0) "), names(prj));
		}
	}

	@Test(timeout = 60000)
	public void weightRangesStayFeasible() throws Exception {
		Project prj = open(true);
		prj.getProjectModel().getOptimizationCriteria().get(1).setEnabled(true);
		JDialog d = show(RunActions.getInstance(), "varyWeights", MainFrame.getInstance().solutionDialog);
		List<JSlider> sliders = all(d, JSlider.class); // lower and upper of Cost, then of NER
		SwingUtilities.invokeAndWait(() -> {
			// NER's lower bound is raised to 70 first, so Cost's lower bound can rise to no more
			// than 30 (30 + 70 = 100); the request for 50 is clamped to 30.
			sliders.get(2).setValue(70);
			sliders.get(0).setValue(50);
			// The dialog is hidden inside the same event-thread task, and the value is read
			// afterwards.
			d.setVisible(false);
		});
		assertEquals(30, sliders.get(0).getValue());
	}

	@Test(timeout = 60000)
	public void excludeRoutesAddsASolutionPerConstraint() throws Exception {
		Project prj = open(true);
		JDialog d = show(RunActions.getInstance(), "excludeRoutes", MainFrame.getInstance().routeConstraintDialog);
		// Adds one route constraint with the dialog's default selections.
		SwingUtilities.invokeAndWait(() -> button(d, "Add").doClick());
		calculate(d);
		assertEquals(1, prj.getProjectModel().getRouteConstraints().size());
		String period = Utilz.getPeriodLabels(0);
		// The solve yields the unconstrained "Optimal" report plus one per constraint, named from
		// the label of period 0 on both sides of the slash.
		assertEquals(List.of("Optimal", "Minimum Cost " + period + "/" + period), names(prj));
	}

	@Test(timeout = 60000)
	public void autoLinkByMaximumDistance() throws Exception {
		// Sites are left unlinked so that any edge found afterwards comes from the auto-link.
		Project prj = open(false);
		JDialog d = show(DiagramActions.getInstance(), "autoLinkSites", LinkDialog.getInstance());
		SwingUtilities.invokeAndWait(() -> {
			((JComboBox<?>) after(d, "Link sites by")).setSelectedItem(LinkDialog.LinkingMode.DISTANCE_MAX);
			// With a maximum of 10, D links to the site at longitude 6 (5 away) but not to the one
			// at longitude 21 (20 away).
			all(d, JSpinner.class).get(0).setValue(10.0);
		});
		SwingUtilities.invokeLater(() -> button(d, "OK").doClick());
		await(() -> !d.isShowing());
		List<SiteFacade> sites = prj.getSiteFacades();
		// Sites come back in the order they were added: D, then the site at longitude 6, then the
		// one at longitude 21.
		assertEquals(1, prj.getEdgesBetween(sites.get(0), sites.get(1)).length);
		assertEquals(0, prj.getEdgesBetween(sites.get(0), sites.get(2)).length);
	}

	/** Dredge site D with disposal sites 5 and 20 km away, linked to both if asked, as the active project. */
	private static Project open(boolean linked) throws Exception {
		ProjectModel pm = new ProjectModel();
		pm.getOptimizationCriteria().add(new OptimizationCriterion(true, "Cost", 1));
		pm.getOptimizationCriteria().add(new OptimizationCriterion(false, "NER", 0));
		TransportationEquipment barge = new TransportationEquipment("Barge");
		barge.addDistanceVsCostRelation(new DistanceVsCostRelation(0, new double[] { 0, 0 }));
		// Only the cost rising with distance matters here; the relation at 100 km starts with a
		// value of 100.
		barge.addDistanceVsCostRelation(new DistanceVsCostRelation(100, new double[] { 100, 10 }));
		pm.addEquipment(barge);
		DredgeSite ds = new DredgeSite("D", 1);
		ds.setVolumes(new double[] { 100 });
		place(pm, ds, 1);
		for (double longitude : new double[] { 6, 21 }) {
			// Concatenating a double gives names such as "S6.0".
			DisposalSite s = new DisposalSite("S" + longitude);
			s.addTopographyRelation(new TopographyRelation(0, 0, 0));
			s.addTopographyRelation(new TopographyRelation(1000, 10, 10));
			place(pm, s, longitude);
			if (linked) {
				TransportationLink l = new TransportationLink(ds, s);
				l.setEquipment(barge);
				pm.getNetworkDiagram().addLink(l);
			}
		}
		// The class's own open(boolean) hides the statically imported open, so the helper must be
		// named through its class.
		return GuiTestSupport.open(pm);
	}

	private static void place(ProjectModel pm, Site s, double longitude) {
		s.setLatitude(1);
		s.setLongitude(longitude);
		// X follows the longitude, ten diagram units per degree, so diagram order matches
		// geographic order.
		s.setX(longitude * 10);
		pm.getNetworkDiagram().addSite(s);
	}

	/** Runs the action as its menu item does and waits for its modal dialog. */
	private static JDialog show(Object actions, String action, JDialog d) throws Exception {
		// Throws only through perform; await keeps polling until the modal dialog is on screen.
		perform(actions, action);
		await(d::isShowing);
		return d;
	}

	/** Clicks Calculate and closes the report window the solve opens. */
	private static void calculate(JDialog d) throws Exception {
		ReportFrame rf = MainFrame.getInstance().viewer;
		// The click is posted, not awaited, since the solve that Calculate starts ends by showing
		// the report window, which is polled for next.
		SwingUtilities.invokeLater(() -> button(d, "Calculate").doClick());
		await(rf::isShowing);
		// Hidden so that the next wait for the report window sees it show again.
		SwingUtilities.invokeAndWait(() -> rf.setVisible(false));
	}

	private static List<String> names(Project prj) {
		List<String> names = new ArrayList<>();
		// Names come back in the order of the project's output report.
		for (SolutionReport sr : prj.getOutputReport().getReports())
			names.add(sr.getSolutionName());
		return names;
	}
}
