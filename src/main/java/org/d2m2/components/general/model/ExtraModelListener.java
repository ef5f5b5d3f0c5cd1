/*
 * Callback for an ExtraModelEvent carrying an item model's new value.
 */
package org.d2m2.components.general.model;

import java.util.EventListener;

public interface ExtraModelListener extends EventListener {
	void valueChanged(ExtraModelEvent evt);
}
