/*
 * Maps each type name to its methods and turns them into readable signatures; toString lists one
 * line per type through computeSignature, and exists prints each method of one type with its
 * resolved flag.
 */
package dravalio;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.dom.IMethodBinding;

/**
 * name of type -> vector of its methods
 */
public class Provided extends HashMap<String, Vector<IMethod>>{

	public String toString(){
		String result = "";
		for (String typ: keySet()){
			result = result + typ + " :::";
			Vector <IMethod> methods = get(typ);
			
			for (IMethod f : methods){
				result += " "+computeSignature (f);
				}
			result += "\n";
		}

		return result;
		}
	
	public String computeSignature (IMethod im){
		try {
			// The two true flags ask for fully qualified type names and for the return type in the
			// text.
			return Signature.toString(im.getSignature(), im.getElementName(), im.getParameterNames(), true, true);
			} 
		catch (JavaModelException e) {
			e.printStackTrace();
			// An unreadable method adds only an empty string, so listing continues.
			return "";
			}

		}

		public void exists (String trec, IMethodBinding req){

			// trec must be a key here.
			Vector<IMethod> im = get(trec);
			for (IMethod m : im){
			try {
				System.out.println("                 "+ Signature.toString(m.getSignature(), m.getElementName(), m.getParameterNames(), true, true));
				System.out.println("         resolue ? "+ m.isResolved() );
				} 
			catch (JavaModelException e) {
				e.printStackTrace();
				}
			}
		}

}
