package emn.fr.ascola.view;

import prefuse.visual.VisualItem;

/**
 * Fills in red the arrow heads of the edges that the link search found, the
 * others in black.
 */
public class ArrowColorAction extends EdgeColorAction {

	public ArrowColorAction(String group) {
		super(group);
		setField(VisualItem.FILLCOLOR);
	}
}
