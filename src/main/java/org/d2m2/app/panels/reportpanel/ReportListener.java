/*
 * Callback through which ReportEvent objects reach their listeners.
 */
package org.d2m2.app.panels.reportpanel;

import java.util.EventListener;

public interface ReportListener extends EventListener {
	void pageChanged(ReportEvent evt);
}
