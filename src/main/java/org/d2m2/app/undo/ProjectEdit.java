/*
 * Edits that apply or revert themselves each time execute is called.
 */
package org.d2m2.app.undo;

public interface ProjectEdit {
    public void execute();
}
