package org.d2m2.app.etc;

import com.mxgraph.shape.mxConnectorShape;

/**
 * Edge shape of the diagram, registered in place of the default "connector".
 */
public class ExConnectorShape extends mxConnectorShape {
}
