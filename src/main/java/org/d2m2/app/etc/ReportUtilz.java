/*
 * JasperReports helpers. One replaces placeholder text in a filled report with the page numbers of
 * the anchors it links to. The other makes sure the report parameters hold a file resolver.
 */
package org.d2m2.app.etc;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRPrintAnchorIndex;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.util.SimpleFileResolver;

public class ReportUtilz {

	public static JasperPrint fillContents(JasperPrint jasperPrint) {
		
		if (jasperPrint != null) {
			Map<String, JRPrintAnchorIndex> anchorIndexes = jasperPrint.getAnchorIndexes();
			for (int i = 0; i < jasperPrint.getPages().size(); i++) {
				for (Object e : jasperPrint.getPages().get(i).getElements()) {
					if (e instanceof JRPrintText) {
						JRPrintText pt = (JRPrintText)e;
						// Only a text element whose whole text is "#" and that links to an anchor
						// is rewritten, using the anchor's one-based page number; for example,
						// page index 2 becomes "3". An anchor that is not found leaves the "#" in
						// place.
						if (pt.getHyperlinkAnchor() != null && pt.getText().equals("#")) {
							JRPrintAnchorIndex ai = anchorIndexes.get(pt.getHyperlinkAnchor());
							if (ai != null)
								pt.setText(String.valueOf(ai.getPageIndex() + 1));
						}
					}
				}
			}
			return jasperPrint;
		}
		return null;
	}

	public static Map setFileResolver(File file, Map params) {
		
		Map parameters = params;
		if (parameters == null) {
			parameters = new HashMap();
		}

		// A resolver the caller already supplied is kept. Otherwise relative files are looked up
		// in the report file's folder, then in the working directory. A non-null map is changed in
		// place.
		if (! parameters.containsKey(JRParameter.REPORT_FILE_RESOLVER)) {
			SimpleFileResolver fileResolver = new SimpleFileResolver(Arrays.asList(new File[]{file.getParentFile(), new File(".")}));
			fileResolver.setResolveAbsolutePath(true);
			parameters.put(JRParameter.REPORT_FILE_RESOLVER, fileResolver);
		}
		return parameters;
	}

}
