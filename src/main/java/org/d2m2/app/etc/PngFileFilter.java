/*
 * File chooser filter for PNG images with the same directory-or-extension check; getExtension is
 * static, so callers can read the extension without an instance.
 */
package org.d2m2.app.etc;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class PngFileFilter extends FileFilter {

	public static String getExtension() {
		return "png";
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || Utilz.getFileExtension(f).equals(getExtension());
	}

	@Override
	public String getDescription() {
		return "PNG Images (*.png)";
	}
}
