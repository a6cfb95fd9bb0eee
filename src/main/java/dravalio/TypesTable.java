package dravalio;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Maps the fully qualified name of each project type to its Information; the keys set at
 * construction decide what is of interest.
 */
public class TypesTable extends HashMap<String, Information>{
	
	/**
	 * fill the table with a new Information for each class
	 */

	public TypesTable(Vector<IType> vt){
		for (int i = 0; i < vt.size(); i++){
			put(vt.get(i).getFullyQualifiedName(), new Information());
		}
	}
	
	public boolean isOfInterest (String fn){
		return containsKey(fn);
	}
	
	/**
	 * Like isResolved and hasFields, only valid for names in the table; an unknown name fails.
	 */
	public boolean isDataType (String fn){
		return get(fn).isDataType();
	}
	
	public boolean isResolved (String fn){
		return get(fn).isResolved();
	}
	
	public boolean hasFields (String fn){
		return get(fn).hasFields();
	}
	
	/**
	 * Unknown names are ignored.
	 */
	public void setDataType (String bn){
		if (containsKey(bn)) {
			Information inf = get(bn);
			inf.setDataType(true);
			put(bn, inf);
		}
	}
	
	public void setComponentType (String bn){
		if (containsKey(bn)) {
			Information inf = get(bn);
			inf.setComponentType(true);
			put(bn, inf);
		}
	}
	
	public void setRoot (String bn){
		if (containsKey(bn)) {
			Information inf = get(bn);
			inf.setRoot();
			put(bn, inf);
		}
	}

	
	public void addType(String fn, Information it){
		put(fn, it);
	}
	
	// to update
	public void setType (String bn, MyIType it){
		// An unknown name is reported in an error dialog instead of being added.
		if (containsKey(bn)) {
			Information inf = get(bn);
			inf.setType(it);
			put(bn, inf);
		}
		else MessageDialog.openError(ASTActionDelegate.shell, "Error", " TypesTable.setType inconnu  "+bn);
	}
	
	// true if sub is a project class other than sup that inherits from sup,
	// or if sup is not a class of our project
	public boolean inheritsFromData(String sub, String sup){
		// Climbs the supername chain. For C extends B extends A, ("C","A") checks "B", then
		// ("B","A") matches. Reaching a name outside the table yields false.
		boolean result = false;
		
		if (!sub.equals(sup) && isOfInterest(sub)){
			
			if (!isOfInterest(sup))
				result = true; 
				//it has only one level in hierarchy
			else {
				// should have been resolved
				String thesup = get(sub).getType().getSupername();
				
					//is it a subclass of sup ?
				result = thesup.equals(sup) || inheritsFromData (thesup, sup);
			}
		}
		return result;
	}

	/**
	 * marks the direct subclasses of data types as data types
	 */
	public void propagateDATA(){

		// Marks one level per class visited; a subclass marked during this loop passes the mark on
		// only if the map visits it afterwards.
		for (String key : this.keySet())
		{
			if (get(key).isDataType()){
				for (String subc : get(key).getType().getSubclasses()){
						get(subc).setDataType(true);
				}
			}
		}
		}

		public Vector<String> checkPublicFields(){
			Vector<String> res = new Vector<String>();
		for (String key : this.keySet()){
			// Only component types are checked.
			if ((get(key).isComponentType())&&(get(key).getType().hasPublicFields()))
					res.add(key);
			}
		return res;
		
	}

	
	/**
	 * @return	 
	 * check the cycles on composition only
	 */
	
	// first we simulate the "black color": viewed field
	public Vector<String> checkCycle(){
		// Non-components are marked viewed in advance so the search never enters them.
		for (String key : this.keySet()){
			// only the components will be checked
			if (!get(key).isComponentType()) get(key).setViewed(true);
		}
		Vector<String> res = new Vector<String>();
		// checking all nodes
		for (String key : this.keySet()){
			if (!get(key).isViewed()){
				res.addAll(findCycle (key, new Vector<String>()));			
			}
		}	
		return res;
	}
	public Vector<String> findCycle (String node, Vector<String> history){
		
		Vector<String> res = new Vector<String>();
		Information info = this.get(node);
		
		if (!history.contains(node)){
			// Fields entered by storeStructure have project types, so get(fname) finds an entry.
			for (IVariableBinding f :  info.getType().getStructure()){ 

				String fname = f.getType().getQualifiedName();
				Information inff = get(fname);

				if (inff.isViewed()){ 
					// A field reaching a node already flagged as cyclic puts this node in the
					// result too.
					if (inff.isCycle()){ // for sure to navigate the cycle without chaining all that belong to the path starting from
						if (!res.contains(node))
							res.add(node);
						info.setCycle(true);
					}
				}
				// viewed = false
				else{ 

					// gray
					history.add(node);
					for (String st : findCycle(fname, history)) {

						if (!res.contains(st))
						res.add(st);
					}
				}

			}
		}

		else { 
			// Reaching a node already in the history means it closes a cycle.
			res.add(node);
			info.setCycle(true);
		}
		// black
		info.setViewed(true);
		return res;
	}
		
	/**
	 * key is full name of class
	 */
	public void setType (String bn){

		// Replaces any existing entry with a fresh Information, discarding its state.
		put(bn, new Information());
		
	}

	public Fields getStructure(String fullname) {
		// Fails if the type has no MyIType yet.
		return get(fullname).getType().getStructure();
	}
	
	public String toString(){
		String result = "";
		for (String key : this.keySet()){
			result += key+" -> "+get(key) +"\n";
		}
		return result;
		
	}
}
