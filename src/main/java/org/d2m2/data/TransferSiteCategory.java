/*
 * Site category for transfer sites; the no-argument constructor uses identifier "T".
 */
package org.d2m2.data;

public class TransferSiteCategory extends SiteCategory {
    public TransferSiteCategory() {
        this("", "T");
    }

    public TransferSiteCategory(String name, String identifier) {
        super(name, identifier);
    }
}
