/*
 * Represents one imported object in the import tree and lets an editor read and change three
 * properties: the target name ("item"), the resolution action ("action") and the rename text
 * ("rename"). Edits arrive through setPropertyValue, which checks the action against isValidChoice
 * and updates the node's ImportInstruction. recalculateName then derives the displayed name from
 * the resolution method and the rename value. Every path that changes the instruction ends in
 * nameChanged, which sets or clears the node's error state.
 */
package com.alvilin.expimp;

import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/** A node representing an actual imported object (Process, Coach, Type, etc.) */
public class ItemNode extends Node {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = ItemNode.class.getName();
    private RootXMLObject object;
    private String newName;
    private ImportInstruction importInstruction;
    private TWTreeElement treeElement;

    public ItemNode(ImportTreeModel treeModel, RootXMLObject object, TWTreeElement treeElement) {
        super(treeModel);
        this.object = object;
        this.treeElement = treeElement;
    }
    
    public RootXMLObject getObject() { return object; }
    public String getOldName() { return object.getName(); }
    public String getNewName() { return newName; }
    /**
     * Fires an "item" property change carrying the previous and new name, so listeners can
     * refresh.
     */
    public void setNewName(String newName) {
        String oldValue = this.newName;
        this.newName = newName;
        firePropertyChange("item", oldValue, newName);
    }
    public ImportInstruction getImportInstruction() { return importInstruction; }
    public void setImportInstruction(ImportInstruction importInstruction) { this.importInstruction = importInstruction; }
    public TWTreeElement getTWTreeElement() { return treeElement; }
    
	/**
	 * Keeps the order of ALL_CHOICES and leaves out the entries that isValidChoice rejects.
	 */
	public String [] getActionChoices() {
		List choices = new LinkedList();
		for (int i = 0, length = ALL_CHOICES.length; i < length; i++) {
			String choice = ALL_CHOICES[i];
			if (isValidChoice(choice)) choices.add(choice);
		}
		return (String []) choices.toArray(new String[choices.size()]);
    }
    
	public String getAction() {
		// uses map defined in super class
		return (String) resolutionMethodToAction.get(importInstruction.getResolutionMethod());
	}
	
	/**
	 * For external-id objects the result depends on the conflict flag. The four New Version
	 * choices are valid only without a conflict, Keep Existing Version and Replace Existing
	 * Version only with one, and any other choice is never valid. Other objects accept every
	 * non-null choice.
	 */
	public boolean isValidChoice(String choice) {
		if(choice == null) {
			return false;
		} else if(object instanceof RootXMLExternalIdObject) {
			// External Id
			if("New Version".equals(choice) || "New Version (Rename)".equals(choice)
					|| "New Version (Prefix)".equals(choice) || "New Version (Suffix)".equals(choice)) {
				return !importInstruction.isExternalIdConflict();
			} else if("Keep Existing Version".equals(choice) || "Replace Existing Version".equals(choice)) {
				return importInstruction.isExternalIdConflict();
			} else {
				return false;
			}
		} else {
			// not external id
			return true;
		}
	}

    /**
     * The rename text is editable only for resolution methods 4 and 5, which combine it with the
     * original name. The name itself is editable unless there is an external-id conflict.
     */
    public boolean canModify(String propertyName) {
        if ("rename".equals(propertyName)) {
            if ( importInstruction != null ) {
                switch( importInstruction.getResolutionMethod() ) {
                case 4:
                case 5:
                    return true;
                }
            }
            return false;
        } else if ("item".equals(propertyName)) {
            return !importInstruction.isExternalIdConflict();
        }
        return true;
    }

    public Object getPropertyValue(String propertyName) {
        if ("item".equals(propertyName)) {
            return getNewName();
        } else if ("action".equals(propertyName)) {
			// map defined in super class
            return resolutionMethodToAction.get(importInstruction.getResolutionMethod());
        } else if ("rename".equals(propertyName)) {
            return importInstruction.getRenameValue();
        }
        return null;
    }

    /**
     * Returns whether the value was accepted, though an "item" edit reports true even when
     * setItemName ignores it. A ClassCastException from a non-String value, or any other
     * exception, is logged and returns false.
     */
    public boolean setPropertyValue(String propertyName, Object newValue) {
        try {
            if ("item".equals(propertyName)) {
                setItemName((String)newValue);
                return true;
            } else if ("action".equals(propertyName)) {
	    		if(isValidChoice((String)newValue)) {
  					Number method = (Number) actionToResolutionMethod.get(newValue);
	    			if(method != null) {
		                setResolutionMethod(method.intValue());
		                return true;
	    			} else {
	    				logger.log(Level.WARNING, "PROCESS_SERVER_SRC_CLNT_CANT_UNDERSTAND_VAL_FOR_ACT", new Object[]{propertyName,newValue});
	            	}
	            }
	            return false;
            } else if ("rename".equals(propertyName)) {
                setRenameValue((String)newValue);
                return true;
            }
    		logger.log(Level.WARNING, "PROCESS_SERVER_SRC_CLNT_UNREC_NAME_IN_SETPROPNAME", new Object[]{propertyName});
            return false;
        } catch (Exception e) {
        	WLELoggerUtils.logError(logger, "exception.no.data", new Object[] {e.getMessage()}, e);
            return false;
        }
    }
    

    /**
     * For example, renaming object "Order" to "Order2" switches the instruction to method 3 with
     * rename "Order2". Typing "Order" back changes the displayed name but leaves the instruction
     * as it was.
     */
    private void setItemName(String newName) {
        // Only allowed when "New Version (Rename)" is a valid choice
    	if(isValidChoice("New Version (Rename)")) {
	        setNewName(newName);
    		if(!newName.equals(object.getName())) {
			    importInstruction.setResolutionMethod(3);
		        importInstruction.setRenameValue(newName);
	        }
    		nameChanged();
    	}
    }
    
    private void setResolutionMethod(int method) {
        importInstruction.setResolutionMethod(method);
        recalculateName();
    }

    private void setRenameValue(String rename) {
        importInstruction.setRenameValue(rename);
        recalculateName();
    }
    
    /**
     * Applies a resolution method and rename text together, but only when the action mapped to
     * newRm is valid for this node. Otherwise it only logs at FINE level.
     */
    void propagateRename(int newRm, String newRename) {
    	final String METHOD_NAME = "propagateRename";
    	if(isValidChoice( (String) resolutionMethodToAction.get(newRm) )) {
    		// Set the resolution method
    		importInstruction.setResolutionMethod(newRm);
    		importInstruction.setRenameValue(newRename);
    		recalculateName();
		} else {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,  "propagateRename: invalid choice " + newRm);	
		}
	}

    // Recalculates the name based on the grid values
    private void recalculateName() {
    	String rename = importInstruction.getRenameValue();
    	if(rename == null)
    		rename = "";
        // With object name "Invoice" and rename "Old_", method 4 gives "Old_Invoice" and method 5
        // gives "InvoiceOld_". Methods 1, 2 and 6 restore the original name and clear the rename
        // text. Any other number leaves the name untouched but still reruns the error check.
        switch (importInstruction.getResolutionMethod()) {
            case 1:
	    		setNewName(object.getName());
	            importInstruction.setRenameValue(null);
                break;

            case 2:
	    		setNewName(object.getName());
	            importInstruction.setRenameValue(null);
            break;

            case 3:
            	// An empty rename value falls back to the original name
	            if ( "".equals(rename) ) {
	            	rename = object.getName();
	                importInstruction.setRenameValue(rename);
	    		}
	    		setNewName(rename);
                break;

            case 4:
	            // An empty rename leaves the name equal to the original, and nameChanged then
	            // flags the missing value.
	            setNewName(rename+object.getName());
                break;

            case 5:
	            setNewName(object.getName()+rename);
                break;

            case 6:
	    		setNewName(object.getName());
	            importInstruction.setRenameValue(null);
                break;
        }
        nameChanged();
    }
    
    /**
     * Flags an error when method 3, 4 or 5 has no rename text, and clears any earlier error
     * otherwise. Through recalculateName, method 3 trips this only when the object's own name is
     * empty or null, because an empty rename is first replaced by that name.
     */
    private void nameChanged() {
    	boolean error = false;
		String errorDescription = null;
		int rm = importInstruction.getResolutionMethod();

    	if(!error && stringIsEmpty(importInstruction.getRenameValue())
    			&& (rm == 3
    			|| rm == 4
    			|| rm == 5)) {

            // No rename value specified.
    		error = true;
			errorDescription = "No rename value specified.";
			logger.logp(Level.FINE, CLASS_NAME, "nameChanged", "Can't rename: no rename value (" + newName + ", " + object.getType() + ")");
		}
    	
    	setError(error, errorDescription);
    }
    
    private boolean stringIsEmpty(String s) {
    	return ( s == null || s.length() == 0 );
    }


}
