/*
 * Callback that receives a CriterionEvent when weight bounds change.
 */
package org.d2m2.app.dialogs.weightdialog.model;

import java.util.EventListener;

public interface CriterionListener extends EventListener {
	public void weightBoundsChanged(CriterionEvent event);
}
