/*
 * Gives JasperReports a subreport runner for each filled subreport by passing the subreport and
 * its filler to ExJRThreadSubreportRunner; the factory keeps no state of its own.
 */
package org.d2m2.app.reports;

import net.sf.jasperreports.engine.fill.JRBaseFiller;
import net.sf.jasperreports.engine.fill.JRFillSubreport;
import net.sf.jasperreports.engine.fill.JRSubreportRunner;
import net.sf.jasperreports.engine.fill.JRSubreportRunnerFactory;

/**
 * Factory for subreport runners that execute subreports in separate threads.
 */
public class ExJRThreadSubreportRunnerFactory implements JRSubreportRunnerFactory 
{
    @Override
    public JRSubreportRunner createSubreportRunner(JRFillSubreport subreport, JRBaseFiller subreportFiller) {
            return new ExJRThreadSubreportRunner(subreport, subreportFiller);
    }
}
