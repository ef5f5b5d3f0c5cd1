/*
 * Fills the compiled OutputReport template once with eight solution reports and exercises
 * ReportViewer on that print: page navigation and its events, table-of-contents hyperlinks, and
 * saving to PDF. The print is built in fill and shared by every test, each of which creates its
 * own viewer and loads the print into it. The save test runs the viewer's save on the event
 * thread, finds the file chooser among the showing windows, approves a temporary file and checks
 * the PDF header once the file is written.
 */
package org.d2m2.app.panels.reportpanel;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.fill.JRFiller;
import net.sf.jasperreports.engine.util.JRLoader;

import org.d2m2.app.etc.ReportUtilz;
import org.d2m2.reports.CostBenefit;
import org.d2m2.reports.OutputReport;
import org.d2m2.reports.SiteSubReport;
import org.d2m2.reports.SolutionReport;
import org.d2m2.reports.SummaryItem;
import org.junit.BeforeClass;
import org.junit.Test;

/** The report window's viewer on a solution report filled from the compiled templates. */
public class ReportViewerTest {
	/**
	 * Filled once before the tests and only read by them.
	 */
	private static JasperPrint print;

	@BeforeClass
	public static void fill() throws Exception {
		OutputReport or = new OutputReport();
		// Eight solutions, each with one cost benefit, one dredge site subreport and one summary
		// item, give a report several pages long.
		for (int s = 0; s < 8; s++) {
			SolutionReport sr = new SolutionReport();
			sr.setSolutionName("S" + s);
			sr.setBenefitList(new ArrayList<CostBenefit>(Collections.singletonList(new CostBenefit("Cost", 12.5))));
			SiteSubReport site = new SiteSubReport("Dredge A");
			site.setSolutionName("S" + s);
			site.setSiteGroupName("Dredge sites");
			sr.addSubReport(site);
			SummaryItem item = new SummaryItem("Dredge A", "Disposal B");
			item.setVolume(1000);
			sr.addSummaryItem(item);
			or.addReport(sr);
		}
		// The template is loaded from the classpath as a File, which is passed to
		// ReportUtilz.setFileResolver together with the fill parameter map.
		File f = new File(ReportViewerTest.class.getResource("/templates/OutputReport.jasper").toURI());
		// The data source is a one-element list holding the whole OutputReport;
		// ReportUtilz.fillContents is applied to the filled print.
		print = ReportUtilz.fillContents(JRFiller.createFiller((JasperReport) JRLoader.loadObject(f))
				.fill(ReportUtilz.setFileResolver(f, new HashMap<String, Object>()), new JRBeanCollectionDataSource(Collections.singletonList(or))));
	}

	@Test
	public void pagesForwardAndBackWithinTheReport() {
		ReportViewer viewer = new ReportViewer();
		List<ReportEvent> events = new ArrayList<ReportEvent>();
		viewer.addListener(events::add);
		viewer.loadReport(print);
		int last = viewer.getPageCount() - 1;
		assertTrue(last > 0);
		// Loading a report sends a silent event first.
		assertTrue(events.get(0).isSilent());
		// Stepping back from the first page stays on page 0.
		viewer.setPageIndex(viewer.getPageIndex() - 1, false);
		assertEquals(0, viewer.getPageIndex());
		viewer.setPageIndex(viewer.getPageIndex() + 1, false);
		assertEquals(1, viewer.getPageIndex());
		// Going past the end clamps to the last page, and that change is reported by a non-silent
		// event whose value is the page index.
		viewer.setPageIndex(last + 1, false);
		assertEquals(last, events.get(events.size() - 1).getValue());
		assertFalse(events.get(events.size() - 1).isSilent());
	}

	@Test
	public void tableOfContentsLinksOpenTheirPages() throws Exception {
		ReportViewer viewer = new ReportViewer();
		viewer.loadReport(print);
		int links = 0;
		for (JRPrintElement e : print.getPages().get(0).getElements()) {
			// Table-of-contents entries are taken to be page-0 texts that carry a hyperlink anchor
			// and consist only of digits.
			if (e instanceof JRPrintText && ((JRPrintText) e).getHyperlinkAnchor() != null && ((JRPrintText) e).getText().matches("\\d+")) {
				JRPrintText t = (JRPrintText) e;
				viewer.gotoHyperlink(t);
				// The link's text is the one-based number of the page it opens, so text "3" must
				// leave the viewer at index 2.
				assertEquals(t.getText(), String.valueOf(viewer.getPageIndex() + 1));
				links++;
			}
		}
		// Eight solutions with four numbered links each give 32.
		assertEquals(8 * 4, links);
	}

	@Test(timeout = 60000)
	public void saveWritesAPdf() throws Exception {
		ReportViewer viewer = new ReportViewer();
		viewer.loadReport(print);
		File file = File.createTempFile("report", ".pdf");
		// Deleting the file right away keeps its length at 0 until the save writes it, which the
		// wait below relies on; deleteOnExit removes it afterwards.
		file.delete();
		file.deleteOnExit();
		// save opens a modal chooser, so it is posted rather than awaited and the chooser is found
		// by polling.
		SwingUtilities.invokeLater(viewer::save);
		JFileChooser chooser = null;
		while (chooser == null) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w.isShowing() && chooser == null)
					chooser = find(w);
		}
		// An effectively final copy is needed for use inside the lambda.
		JFileChooser fc = chooser;
		SwingUtilities.invokeAndWait(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
		// Waits until at least the four header bytes are on disk.
		while (file.length() < 4)
			Thread.sleep(100);
		// A PDF file starts with the ASCII bytes "%PDF", read here as ISO-8859-1.
		assertEquals("%PDF", new String(Files.readAllBytes(file.toPath()), 0, 4, "ISO-8859-1"));
	}

	/**
	 * Depth-first search that returns the first JFileChooser found; a matching child is searched
	 * twice, once to test it and once to return it.
	 */
	private static JFileChooser find(Component c) {
		if (c instanceof JFileChooser)
			return (JFileChooser) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				if (find(child) != null)
					return find(child);
		return null;
	}
}
