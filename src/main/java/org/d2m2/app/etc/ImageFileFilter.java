/*
 * Swing file chooser filter that lets through directories and files whose extension, as
 * Utilz.getFileExtension reports it, is one of four image types.
 */
package org.d2m2.app.etc;

import java.io.File;
import java.util.Arrays;

import javax.swing.filechooser.FileFilter;

public class ImageFileFilter extends FileFilter {

	private static final String[] EXTENSIONS = {"png", "jpg", "jpeg", "gif"};

	@Override
	public boolean accept(File f) {
		// Directories pass so the chooser can still be navigated; the extension must match a list
		// entry exactly.
		return f.isDirectory() || Arrays.asList(EXTENSIONS).contains(Utilz.getFileExtension(f));
	}

	@Override
	public String getDescription() {
		return "Images (*.png, *.jpg, *.jpeg, *.gif)";
	}
}
