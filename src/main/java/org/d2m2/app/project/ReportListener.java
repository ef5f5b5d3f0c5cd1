package org.d2m2.app.project;

import java.util.EventListener;

/**
 * Interface needed to notify <code>ReportEvent</code>.
 * Basically an observer as of GoF that monitors objects for events/changes.
 */
public interface ReportListener extends EventListener {
    /**
     * Fired after a report has been generated.
     * @param evt the <code>ReportEvent</code>.
     */
    void reportGenerated(ReportEvent evt);
}
