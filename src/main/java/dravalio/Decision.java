/*
 * Holds a three-way classification of a type as component, data or undecided; the no-argument
 * constructor starts undecided.
 */
package dravalio;

public class Decision{
	
	public enum Values {COMP, DATA, UNDEF};
	
	
	private Values value;
	
	public Decision(){
		value= Values.UNDEF;		
	}
	public Decision(Values v){
		value=v;		
	}	
	public boolean isDataType(){
		if (value==Values.DATA) return true;
		return false;
		}
	
	public boolean isComponentType(){
		if (value==Values.COMP)	return true;  
		return false;
		}
		
}
