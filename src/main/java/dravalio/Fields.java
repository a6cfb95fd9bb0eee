/*
 * A list of field bindings with lookup by name, a name-based merge, and checks on their modifiers.
 */
package dravalio;

import java.util.Vector;

import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.Modifier;

public class Fields extends Vector<IVariableBinding>
{
		public boolean containsKey(String iv )
		{			
			for (IVariableBinding f: this)
			{
				String name = f.getName(); 
				if (iv.equals(name)) return true;
				
			}
			return false;
		}
		
		// stocking fresh objects, or just references?
		public Fields merge(Fields other)
		{
			// Fields of this list come first; a field of other is added only when no field of this
			// list has its name, so this list wins on a clash.
			Fields result = new Fields();
			result.addAll(this);
		
			for (IVariableBinding f: other){
				String name = f.getName();
				if(!containsKey(name)) result.add(f);
			}
			return result;
			
		}
		public Fields filter()
		{
			Fields result = new Fields();
			
			for (IVariableBinding f: this){
				int flag = f.getModifiers();
				// A modifier set of zero, meaning a field declared with no modifiers, is dropped.
				if (flag!=0) result.add(f);
			}
			return result;			
		}
		
		public boolean hasPublicFields()
		{
			for (IVariableBinding f: this){
				int m = f.getModifiers();
				// Only a modifier set of exactly 0 or exactly PUBLIC counts, so a field declared
				// public static, whose set is PUBLIC plus STATIC, does not.
				if (m==0||m==Modifier.PUBLIC) return true;
			}
			return false;
		}
		
		public String toString(){
			String result ="[";
			
			for (IVariableBinding ivb: this){
				result=result+ivb.getName() +" : "+ivb.getType().getQualifiedName()+" ";
			}
			result=result+"]";
			return result;
		}
}
