package org.d2m2.app.reports;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.fill.JRBaseFiller;
import net.sf.jasperreports.engine.fill.JRFillInterruptedException;
import net.sf.jasperreports.engine.fill.JRFillSubreport;
import net.sf.jasperreports.engine.fill.JRSubreportRunResult;
import net.sf.jasperreports.engine.fill.JRThreadSubreportRunner;

/**
 * Thread subreport runner that treats an interrupt of a waiting filler as a
 * cancel: the fill stops with JRFillInterruptedException instead of an error.
 * The filler's own clean-up then interrupts the subreport threads.
 */
public class ExJRThreadSubreportRunner extends JRThreadSubreportRunner
{
    private final JRBaseFiller subreportFiller;

    public ExJRThreadSubreportRunner(JRFillSubreport fillSubreport, JRBaseFiller subreportFiller) {
        super(fillSubreport, subreportFiller);
        this.subreportFiller = subreportFiller;
    }

    @Override
    protected JRSubreportRunResult waitResult() {
        await();
        return runResult();
    }

    @Override
    public void suspend() throws JRException {
        subreportFiller.notifyAll();
        await();
    }

    private void await() {
        try {
            subreportFiller.wait();
        } catch (InterruptedException e) {
            throw new JRFillInterruptedException();
        }
    }
}
