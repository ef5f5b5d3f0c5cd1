package org.d2m2.app.etc;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for project files: it accepts directories and files whose extension equals
 * the d2m2 string from getExtension, so the filter and its callers share one value.
 */
public class ModelFileFilter extends FileFilter {

	public String getExtension() {
		return "d2m2";
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || Utilz.getFileExtension(f).equals(getExtension());
	}

	@Override
	public String getDescription() {
		return "D2M2 Project Files (*.d2m2)";
	}
}
