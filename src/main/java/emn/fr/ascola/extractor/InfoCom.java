/*
 * Records, for each receiver name, the method bindings sent to it. addCom appends to that
 * receiver's list, creating it on first use and keeping duplicates, and contains tests whether a
 * binding is already listed.
 */
package emn.fr.ascola.extractor;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jdt.core.dom.IMethodBinding;

@SuppressWarnings("serial")
public class InfoCom extends HashMap<String, Vector<IMethodBinding>> {

	public String toString() {
		String result ="";
		for (String rec : keySet()) {
			result += " to "+rec+": "+this.get(rec)+" ; ";
		}
		return result+"\n";
	} 
	
	public void addCom(String rec, IMethodBinding im) {
		Vector<IMethodBinding> vec;
		if (containsKey(rec))
			vec = get(rec);
		else 
			vec = new Vector<IMethodBinding>();
		vec.add(im);
		put (rec, vec);
	}

	public boolean contains(String rec, IMethodBinding im) {
		if (containsKey(rec)) {
			for (IMethodBinding jm : get(rec)) {
				// Matching uses isEqualTo, not reference identity.
				if (im.isEqualTo(jm))
					return true;
			}
		}
		return false;
	}
}
