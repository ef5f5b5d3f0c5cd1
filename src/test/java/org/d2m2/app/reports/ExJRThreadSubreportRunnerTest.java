/*
 * Checks that interrupting the thread that fills the output report stops the fill with
 * JRFillInterruptedException. A report of 500 solutions is filled on its own thread while the test
 * polls that thread's stack every 10 ms until ExJRThreadSubreportRunner appears on it, so the
 * interrupt lands while a subreport is being run. Any throwable from the fill is kept in a
 * one-element array and checked after join.
 */
package org.d2m2.app.reports;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.fill.JRFillInterruptedException;
import net.sf.jasperreports.engine.fill.JRFiller;
import net.sf.jasperreports.engine.util.JRLoader;

import org.d2m2.app.etc.ReportUtilz;
import org.d2m2.reports.OutputReport;
import org.d2m2.reports.SiteSubReport;
import org.d2m2.reports.SolutionReport;
import org.junit.Test;

/** Cancel (an interrupt of the filling thread, as SwingWorker.cancel does) stops a report fill. */
public class ExJRThreadSubreportRunnerTest {

	@Test(timeout = 60000)
	public void interruptCancelsTheFill() throws Exception {
		OutputReport or = new OutputReport();
		// 500 solutions keep the fill running long enough to be caught inside a subreport.
		for (int s = 0; s < 500; s++) {
			SolutionReport sr = new SolutionReport();
			sr.setSolutionName("S" + s);
			sr.addSubReport(new SiteSubReport("Dredge A"));
			or.addReport(sr);
		}
		File f = new File(getClass().getResource("/templates/OutputReport.jasper").toURI());
		// An array gives the lambda somewhere to store the result that the test thread reads after
		// join.
		Throwable[] result = new Throwable[1];
		Thread fill = new Thread(() -> {
			try {
				JRFiller.createFiller((JasperReport) JRLoader.loadObject(f))
						.fill(ReportUtilz.setFileResolver(f, new HashMap<String, Object>()), new JRBeanCollectionDataSource(Collections.singletonList(or)));
			} catch (Throwable t) {
				result[0] = t;
			}
		});
		fill.start();
		while (!Arrays.stream(fill.getStackTrace()).anyMatch(e -> e.getClassName().equals(ExJRThreadSubreportRunner.class.getName())))
			Thread.sleep(10);
		fill.interrupt();
		fill.join();
		// The failure message is the throwable caught, or "null" if the fill finished without one.
		assertTrue(String.valueOf(result[0]), result[0] instanceof JRFillInterruptedException);
	}
}
