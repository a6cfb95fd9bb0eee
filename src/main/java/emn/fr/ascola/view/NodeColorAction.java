package emn.fr.ascola.view;

import prefuse.Visualization;
import prefuse.action.assignment.ColorAction;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

/**
 * Fills the nodes that the type search found; the others keep their colour.
 */
public class NodeColorAction extends ColorAction {

	public NodeColorAction(String group) {
		super(group, VisualItem.FILLCOLOR);
	}

	public int getColor(VisualItem item) {
		if (m_vis.isInGroup(item, Visualization.SEARCH_ITEMS))
			return ColorLib.rgb(255, 190, 190);
		return item.getFillColor();
	}
}
