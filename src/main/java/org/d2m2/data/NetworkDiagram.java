package org.d2m2.data;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

/**
 * The Class NetworkDiagram.
 */
public class NetworkDiagram {

	/**
	 * sites included in the diagram
	 */
	@ElementList
	protected ArrayList<Site> sites;

	/**
	 * links included in the diagram
	 */
	@ElementList
	protected ArrayList<Link> links;

	/**
	 * Both lists start empty and never null. They are required XML elements, so a saved diagram
	 * must contain both.
	 */
	public NetworkDiagram() {
		this.sites = new ArrayList<Site>();
		this.links = new ArrayList<Link>();
	}

	/**
	 * Adds the site.
	 * 
	 * @param site
	 *            the site
	 */
	public void addSite(Site site) {
		// No duplicate check. The same site can be added twice, and then contains and related-link
		// searches still see it once per entry.
		this.sites.add(site);
	}

	/**
	 * Adds the link.
	 * 
	 * @param link
	 *            the link
	 */
	public void addLink(Link link) {
		this.links.add(link);
	}

	/**
	 * Returns the sites.
	 * 
	 * @return the sites
	 */
	public ArrayList<Site> getSites() {
		return this.sites;
	}

	/**
	 * Returns the links.
	 * 
	 * @return the links
	 */
	public ArrayList<Link> getLinks() {
		return this.links;
	}

	/**
	 * Indicates if a site is included in this diagram.
	 * 
	 * @param site
	 *            the site to determine if included.
	 * @return true, if the site is included
	 */
	public boolean containsSite(Site site) {
		// Compares identity, not equals, so an equal but separate site instance is not found.
		for (Site s : sites) {
			if (s == site) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Indicates if a link is included in this diagram.
	 *
	 * @param link
	 *            the link
	 * @return true, if the link is included
	 */
	public boolean containsLink(Link link) {
		// Compares identity, not equals.
		for (Link l : links) {
			if (l == link) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the links related to (incoming and outgoing) a site.
	 * 
	 * @param site
	 *            the site
	 * @return an array of links
	 */
	public ArrayList<Link> getRelatedLinks(Site site) {
		ArrayList<Link> relatedLinks = new ArrayList<Link>();

		for (Link l : links) {
			// A link whose source and target are both this site is added only once.
			if ((l.source == site) || (l.target == site)) {
				relatedLinks.add(l);
			}
		}

		return relatedLinks;
	}

	/**
	 * Direction matters: a link from target to source is not returned. The first match wins, and
	 * null means none.
	 */
	public Link getLink(Site source, Site target) {
		for (Link l : links) {
			if ((l.source == source) && (l.target == target)) {
				return l;
			}
		}

		return null;
	}
}
