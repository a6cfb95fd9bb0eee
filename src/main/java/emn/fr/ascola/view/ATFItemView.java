package emn.fr.ascola.view;

import javax.swing.JTextArea;

import prefuse.data.Tuple;
import prefuse.visual.VisualItem;

/**
 * Shows the information of the item under the mouse: the columns of its node
 * or edge.
 */
public class ATFItemView extends JTextArea {
	private static final long serialVersionUID = 1L;

	public ATFItemView() {
		setEditable(false);
	}

	public void clean() {
		setText("");
	}

	public void setInfo(VisualItem item) {
		Tuple t = item.getSourceTuple();
		for (int i = 0; i < t.getColumnCount(); i++)
			append(t.getColumnName(i) + ": " + t.get(i) + "\n");
	}
}
