package dravalio;

import java.util.Vector;

import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;

/**
 * Holds one project class: its binding, its own plus inherited project fields, and the names of
 * its direct subclasses. It counts as resolved once the binding is set.
 */
public class MyIType {

	private ITypeBinding ibind; // which includes structure and supername
	private Fields structure; // class own fields + inherited fields from root class
	private String supername = "java.lang.Object";
	
	private Vector<String> subclasses = new Vector <String>();// all direct subclasses

	public String getFullName(){
		return ibind.getQualifiedName();
	}

	/**
	 * get structure including inherited fields
	 */
	public void storeStructure(){
        // The binding must already be set, because the fields are read from it.
        IVariableBinding[] ivbs = ibind.getDeclaredFields();
        
        Fields champs = new Fields();
        for(int i =0; i<ivbs.length; i++){
            IVariableBinding field = ivbs[i];  
            ITypeBinding ibd = field.getType();
            String fullname = ibd.getQualifiedName();
            
        // if it is a field declared in our project
        if (ASTActionDelegate.table.isOfInterest(fullname) && !ASTActionDelegate.table.isDataType(fullname))
        {
            // Only fields whose type is a project type not marked as data type enter the
            // structure.
            champs.add(field);
            
            // if it is not resolved, get its Mytype and its structure
            if (!ASTActionDelegate.table.isResolved(fullname)){
            	// Only class types are expanded; an interface field type is kept, but its
            	// structure is not built here.
            	if (ibd.isClass()){
            		ASTActionDelegate.table.setComponentType(fullname);// to remember its not DataType
            		// find its mytype
            		MyIType mit = ASTActionDelegate.table.get(fullname).getType();
            		
            		// The binding is set before storeStructure runs because that call reads it at
            		// once.
            		mit.setIbind(ibd); // add ibind to the myType            	

            		ASTActionDelegate.table.setType(fullname, mit);

            		// store its structure
            		mit.storeStructure();
            		//*** mettre à jour dans la table
            		ASTActionDelegate.table.setType(fullname, mit);

            	}
            	
            }
        }
        }
        
        // Null for interfaces and for java.lang.Object.
        ITypeBinding sup = ibind.getSuperclass();
        // if its superclass is in our project, for ex, might be Object
        if (sup !=null)
        {
        String supname = sup.getQualifiedName();
        if (sup.isClass() && ASTActionDelegate.table.isOfInterest(supname) && !ASTActionDelegate.table.isDataType(supname)){
        	// A superclass already resolved but still without a structure is expanded again, since
        	// the merge below needs its fields.
        	if (!ASTActionDelegate.table.isResolved(supname)|| !ASTActionDelegate.table.hasFields(supname)){
        		ASTActionDelegate.table.setComponentType(supname);// to remember its not DataType
        		// find its mytype
        		MyIType mit = ASTActionDelegate.table.get(supname).getType();
        		mit.setIbind(sup); // add ibind
        		ASTActionDelegate.table.setType(supname, mit);
        		mit.storeStructure();
        		//*** mettre à jour dans la table
        		ASTActionDelegate.table.setType(supname, mit);

        	}
        	// The superclass structure already holds its own inherited fields, so fields pile up
        	// along the whole project chain. For C extends B extends A, C gets the fields of C, B
        	// and A.
        	structure = champs.merge(ASTActionDelegate.table.getStructure(supname));
        }
        else{// superclass is outside our project or a data type:
        	//the 'structure' is just champs
                structure = champs;
        } 
        }
        else{ // superclass is null, it has all fields
        	 structure = champs;
        }
	}

	
	public String toString(){
	String result="";

	// An unresolved type has no binding, so its name cannot be printed.
	if (isResolved())
		result += getFullName()+ " super "+ supername + " subclasses "+ subclasses+" -> "+structure;
	else   
		result += "NOT resolved  super "+ supername + " subclasses "+ subclasses;	
    return result;
	}
	
	/**
	 * check if there are public fields
	 */
	public boolean hasPublicFields(){ 
		// Requires storeStructure or setStructure to have run first.
		return structure.hasPublicFields();
		}

    public void setStructure(Fields struc) {
        structure = struc;
    }
    public Fields getStructure() {
        return structure;
    }
    /**
     * True once a structure is assigned, even an empty one.
     */
    public boolean hasFields(){
    	if (structure !=null) return true;
    	else 	return false;
    }

    public String getSupername() {
        return supername;
    }

    public void setSupername(String supername) {
        this.supername = supername;
    }
    public boolean isResolved(){
    	if (ibind != null) return true;
    	else return false;
    }

    public ITypeBinding getIbind() {
        return ibind;
    }

    public void setIbind(ITypeBinding ibind) {
        this.ibind = ibind;
    }

    public Vector<String> getSubclasses() {
        return subclasses;
    }
    
    public void addSubclass(String subclass){
    	// Keeps each subclass name only once.
    	if (!subclasses.contains(subclass))
    	subclasses.add(subclass);
    }
}
