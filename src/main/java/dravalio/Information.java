/*
 * Per-type record held by the table: a Decision on data or component, a root flag, the type's
 * MyIType, and viewed and cycle flags, which toString summarizes on one line.
 */
package dravalio;

// Attach different types of information to the type

public class Information{
	
	private Decision data;
		
	private boolean root;
	
	private MyIType type;
	
	private boolean viewed;
	
	private boolean cycle;
	
	
	/**
	 * Starts undecided, not root, with a fresh MyIType, so isResolved and hasFields have a type to
	 * ask.
	 */
	public Information(){
		data = new Decision();
		type = new MyIType();
		
		
		root = false; 
		viewed = false;
		cycle = false;
	}
	
	public Information(boolean r){
		this();		
		root=true;
	}
		
	public String toString(){
		
		String result="";
		
		if (data.isDataType()) 
			result = " Data type ";
		else if (data.isComponentType()) 
			result=" Component type ";
		else result=" undefined ";
		
		if (root) 
			result = result + " ROOT ";
		
		if (type!=null) result =result +" binding "+type;
		
		result=result+ " VIEWED="+viewed+ " CYCLE="+cycle; 
		return result;
	}
	
	public void setDataType(boolean data){
		// Passing false leaves the current decision as it is; passing true replaces it, even a
		// component decision.
		if (data==true)
			this.data = new Decision(Decision.Values.DATA);		
		}
	
	/**
	 * As with setDataType, false changes nothing and true overrides any earlier decision.
	 */
	public void setComponentType(boolean data){
		if (data==true)
			this.data = new Decision(Decision.Values.COMP);		
		}
	public void setType(MyIType it){
		this.type=it;			
	}
		
	public void setRoot(){
		root = true;
	}
	
	public boolean isRoot(){
		return root;
	}
	
	public boolean isResolved(){
		// Delegates to the attached MyIType, which setType may have replaced.
		return type.isResolved();
	}
	public boolean hasFields(){
		return type.hasFields();
	}
	
	public boolean isDataType(){
		return data.isDataType();
	}
	public boolean isComponentType(){
		return data.isComponentType();
	}
	
	public MyIType getType() {
		return type;
	};
	
	public boolean isViewed() {
		return viewed;
	}

	public void setViewed(boolean viewed) {
		this.viewed = viewed;
	}
	public boolean isCycle() {
		return cycle;
	}
	public void setCycle(boolean cycle){
		this.cycle = cycle;
	}
}
