/*
 * File chooser filter for solution files: directories pass, as do files whose extension equals the
 * xml string from getExtension.
 */
package org.d2m2.app.etc;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class SolutionFileFilter extends FileFilter {

	public String getExtension() {
		return "xml";
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || Utilz.getFileExtension(f).equals(getExtension());
	}

	@Override
	public String getDescription() {
		return "Solution Files (*.xml)";
	}
}
