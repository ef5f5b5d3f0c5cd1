/*
 * Drives the launched application end to end for the Run menu's input and output reports and the
 * report window's XML export, using a two-link network. Each test opens a fresh network with
 * GuiTestSupport.open, runs an action through perform and waits for the shared report window to
 * show. show takes the JasperPrint from the window's first ReportViewer and hides the window
 * again, so the next test's wait sees it appear anew. pages flattens each printed page into its
 * texts in element order, descending into frames, and next reads the text that follows a label.
 */
package org.d2m2.app;

import static org.d2m2.app.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.d2m2.app.dialogs.reportviewer.ReportActions;
import org.d2m2.app.dialogs.reportviewer.ReportFrame;
import org.d2m2.app.panels.reportpanel.ReportViewer;
import org.d2m2.data.DisposalSite;
import org.d2m2.data.DistanceVsCostRelation;
import org.d2m2.data.DredgeSite;
import org.d2m2.data.OptimizationCriterion;
import org.d2m2.data.ProjectModel;
import org.d2m2.data.TopographyRelation;
import org.d2m2.data.TransportationEquipment;
import org.d2m2.data.TransportationLink;
import org.d2m2.reports.OutputReport;
import org.d2m2.reports.SolutionReport;
import org.junit.BeforeClass;
import org.junit.Test;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.CycleStrategy;

/**
 * The Run menu's reports and the report window's Export Solution, on dredge site D (100) linked to disposal
 * sites S1 (holds 60, 10 km) and S2 (20 km), unit cost = distance: 60 go to S1, 40 to S2, cost 1400.
 */
public class ReportsTest {

	@BeforeClass
	public static void start() throws Exception {
		// One launch serves the whole class, so every test shares the single MainFrame and its
		// report window.
		launch();
	}

	@Test(timeout = 60000)
	public void inputReportListsSitesAndLinksWithNumberedContents() throws Exception {
		open(network());
		// Page 0 is read as the table of contents; the other pages are reached through the numbers
		// listed on it.
		List<List<String>> pages = pages(show("showInputReport"));
		List<String> contents = pages.get(0);
		assertTrue(contents.contains("Contents"));
		// No text on the contents page may be exactly "#"; on failure the message prints that
		// page's texts.
		assertFalse(contents.toString(), contents.contains("#"));
		// The text after each name is read as a one-based page number, so an entry "S1" followed
		// by "3" requires pages.get(2) to contain "S1".
		for (String name : new String[] { "S1", "S2", "D", "Barge" })
			assertTrue(name, pages.get(Integer.parseInt(next(contents, name)) - 1).contains(name));
		// Both link names must appear on the final page.
		assertTrue(pages.get(pages.size() - 1).containsAll(List.of("D-S1", "D-S2")));
	}

	@Test(timeout = 60000)
	public void outputReportHoldsObjectiveAndLinkVolumes() throws Exception {
		open(network());
		List<List<String>> pages = pages(show("calculateSolution"));
		List<String> summary = pages.get(pages.size() - 1);
		// The expected value goes through the default locale's NumberFormat, as the report text
		// does, so 1400 is compared as "1,400" under an English locale; 1400 comes from 60 × 10 km
		// + 40 × 20 km at a unit cost equal to the distance.
		assertEquals(NumberFormat.getInstance().format(1400), next(summary, "Objective Value"));
		// The offset of 4 skips the texts after the "Volumes per link" label, so the following
		// eight texts form two rows of source, target, "0 / 0" and volume.
		int links = summary.indexOf("Volumes per link") + 4;
		assertEquals(List.of("D", "S1", "0 / 0", "60", "D", "S2", "0 / 0", "40"), summary.subList(links + 1, links + 9));
	}

	@Test(timeout = 60000)
	public void exportSolutionWritesTheSolutionXml() throws Exception {
		open(network());
		ReportFrame rf = MainFrame.getInstance().viewer;
		perform(RunActions.getInstance(), "calculateSolution");
		await(rf::isShowing);
		// The chosen name has no extension; the read below appends ".xml", so the export is
		// expected to add it.
		File xml = new File(Files.createTempDirectory("solution").toFile(), "solution");
		perform(ReportActions.getInstance(), "exportToXML");
		// Answers the file chooser that the export action opens.
		choose(xml);
		// Hiding the window on the event thread before reading keeps later tests' waits for it to
		// show meaningful.
		SwingUtilities.invokeAndWait(() -> rf.setVisible(false));
		// The file is read with the same Persister strategies ("id"/"ref" cycle references through
		// annotations), and only the first solution report is checked.
		SolutionReport sr = new Persister(new AnnotationStrategy(new CycleStrategy("id", "ref")))
				.read(OutputReport.class, new File(xml.getPath() + ".xml")).getReports().get(0);
		assertEquals(1400, sr.getObjectiveCost(), 1e-6);
		assertEquals(60, sr.getSummaryItems().get(0).getVolume(), 1e-6);
		assertEquals(40, sr.getSummaryItems().get(1).getVolume(), 1e-6);
	}

	/** The text after the (trimmed) text. */
	private static String next(List<String> texts, String text) {
		// Labels are compared after trimming, but the returned text is left as it is; a match on
		// the last element makes get(i + 1) throw IndexOutOfBoundsException instead of an
		// AssertionError.
		for (int i = 0; i < texts.size(); i++)
			if (texts.get(i).trim().equals(text))
				return texts.get(i + 1);
		throw new AssertionError(text + " not in " + texts);
	}

	/** Runs the Run menu's action and returns the report the report window shows, closing it. */
	private static JasperPrint show(String action) throws Exception {
		ReportFrame rf = MainFrame.getInstance().viewer;
		perform(RunActions.getInstance(), action);
		await(rf::isShowing);
		// The first ReportViewer found in the frame's component tree holds the print that is
		// shown.
		JasperPrint jp = all(rf, ReportViewer.class).get(0).getJasperPrint();
		// invokeAndWait makes sure the window is hidden before the print is returned.
		SwingUtilities.invokeAndWait(() -> rf.setVisible(false));
		return jp;
	}

	/** The texts of each page, frames' contents included. */
	private static List<List<String>> pages(JasperPrint jp) {
		List<List<String>> pages = new ArrayList<>();
		for (JRPrintPage p : jp.getPages()) {
			List<String> texts = new ArrayList<>();
			texts(p.getElements(), texts);
			pages.add(texts);
		}
		return pages;
	}

	/**
	 * Depth-first over the elements, so a frame's texts keep their place among the page's texts;
	 * elements other than text and frame add nothing.
	 */
	private static void texts(List<JRPrintElement> elements, List<String> texts) {
		for (JRPrintElement e : elements)
			if (e instanceof JRPrintText)
				texts.add(((JRPrintText) e).getText());
			else if (e instanceof JRPrintFrame)
				texts(((JRPrintFrame) e).getElements(), texts);
	}

	private static ProjectModel network() {
		ProjectModel pm = new ProjectModel();
		// Only Cost is enabled and weighted 1, so the objective value is the transport cost alone.
		pm.getOptimizationCriteria().add(new OptimizationCriterion(true, "Cost", 1));
		pm.getOptimizationCriteria().add(new OptimizationCriterion(false, "NER", 0));
		TransportationEquipment barge = new TransportationEquipment("Barge");
		// Cost points at 0 and 100 km with first values 0 and 100 give a unit cost equal to the
		// distance, e.g. 10 for the 10 km link.
		barge.addDistanceVsCostRelation(new DistanceVsCostRelation(0, new double[] { 0, 0 }));
		barge.addDistanceVsCostRelation(new DistanceVsCostRelation(100, new double[] { 100, 0 }));
		pm.addEquipment(barge);
		DredgeSite d = new DredgeSite("D", 1);
		d.setVolumes(new double[] { 100 });
		pm.getNetworkDiagram().addSite(d);
		for (int i = 1; i <= 2; i++) {
			DisposalSite s = new DisposalSite("S" + i);
			// X spreads the sites apart on the diagram, at 100 and 200.
			s.setX(100 * i);
			s.addTopographyRelation(new TopographyRelation(0, 0, 0));
			// S1's topography tops out at 60, which caps what it can take; S2's top of 1000 leaves
			// it room for the remaining 40.
			s.addTopographyRelation(new TopographyRelation(i == 1 ? 60 : 1000, 10, 10));
			pm.getNetworkDiagram().addSite(s);
			TransportationLink l = new TransportationLink(d, s);
			l.setName("D-S" + i);
			// Distances of 10 and 20 km make S1 the cheaper site, so it fills to 60 before S2
			// takes any.
			l.setDistance(10 * i);
			l.setEquipment(barge);
			pm.getNetworkDiagram().addLink(l);
		}
		return pm;
	}
}
