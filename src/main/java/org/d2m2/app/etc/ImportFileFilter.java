/*
 * File chooser filter for Excel workbooks: directories pass, as do files whose extension is
 * exactly xls or xlsx.
 */
package org.d2m2.app.etc;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ImportFileFilter extends FileFilter {

	@Override
	public boolean accept(File f) {
		String ext = Utilz.getFileExtension(f);
		return f.isDirectory() || ext.equals("xls") || ext.equals("xlsx");
	}

	@Override
	public String getDescription() {
		return "Excel Files (*.xls, *.xlsx)";
	}
}
