package org.d2m2.app.resources;

import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons of the main window, by name; the values are paths relative to this package.
 */
public class ResourceSet {

    public static final Map<String, String> ICONS = new HashMap<String, String>();

    static {
        ICONS.put("application", "icons/application.png");
        ICONS.put("close", "icons/close.png");
        ICONS.put("maximize", "icons/maximize.png");
        ICONS.put("normalize", "icons/normalize.png");
    }

    public static Icon toIcon(String path) {
        return new ImageIcon(ResourceSet.class.getResource(path));
    }

    public static Image toImage(String path) {
        return ((ImageIcon) toIcon(path)).getImage();
    }
}
