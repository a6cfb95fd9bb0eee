/*
 * Maps a receiver type's qualified name to the method bindings invoked on it, printed as to
 * receiver: bindings pairs.
 */
package dravalio;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jdt.core.dom.IMethodBinding;

// receiver type name --> invoked methods
public class InfoCom extends HashMap<String,Vector<IMethodBinding>>
	{
	public String toString()
	{
		String result ="";
		
		for(String rec : keySet()){
			result = result + " to "+ rec +": "+get(rec) +" ; ";			
		}
		
		return result+"\n"; 
	}
	
	public void addCom(String rec, IMethodBinding im)
	{
		Vector<IMethodBinding> vec;
		
		if (this.containsKey(rec)) vec = this.get(rec);
		else
			{ vec = new Vector<IMethodBinding>();}
		// No duplicate check is made here; Communications.addCom calls contains first.
		vec.add(im);
		this.put(rec, vec);
		
	}
	public boolean contains(String rec, IMethodBinding im)
	{
		 if (containsKey(rec))
			{
				Vector<IMethodBinding> vec = get(rec);
				
				for (IMethodBinding jm : vec)
				{
					// Bindings are compared with isEqualTo rather than by reference.
					if (im.isEqualTo(jm)) return true;					
				}
			}
		 
		return false;
	}
}
