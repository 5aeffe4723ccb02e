/*
 * Builds the tree shown for an imported export manifest. It has one root made from the file name,
 * folder nodes taken from each item's author folder path, and item nodes for the exported objects.
 * addItem walks or creates the chain of folders for an object and hangs a new item node under the
 * last one. Every folder and item node is also stored in a map keyed by reference, and that map
 * backs counting and the filtered iterators. setFilename must run before addItem, because the
 * folder walk starts from the root.
 */
package com.alvilin.expimp;

import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.collections.ConditionalIterator;
import com.alvilin.utility.predicates.UnaryPredicate;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.logging.Logger;

public class ImportTreeModel {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = ImportTreeModel.class.getName();
    
    private ImportModel model;
    private ImportRootNode root;
    /**
     * Holds every folder and item node, keyed by ItemRef in the TreeMap's key order. The root is
     * not stored here, so size and countItems count only folders and items.
     */
    private Map allItems = new TreeMap();

    public ImportTreeModel(ImportModel model) {
        this.model = model;
    }

    public ImportModel getModel() {
        return model;
    }

    /**
     * Drops the root too, so setFilename is needed again before items can be added.
     */
    public synchronized void clearItems() {
        root = null;
        allItems.clear();
    }

    synchronized int countItems() {
        return allItems.size();
    }

    public synchronized Node getRootNode() {
        return root;
    }

    /**
     * The ImportTreeModel has a single root, representing the Export Manifest that was imported.
     */
    public synchronized void setFilename(String filename) {
    	root = new ImportRootNode(this, filename);
    }
    
    /** Adds an item from the list of exported items */
    public synchronized void addItem(RootXMLObject o, TWTreeElement treeElement, ImportInstruction instruction, boolean isError, String errorDescription) {
        // Create the reference
        ItemRef ref = createItemRef(o);
        
        // Determine where the object goes in the hierarchy
        ObjectInstructionPair oip = new ObjectInstructionPair(o, instruction);
        String path = null;
        o.getType();
        boolean synthetic = true;
        
        path = o.getAuthorFolder();
        if(path == null) {
        	path = ""; // top level!
        }
    	synthetic = false;
    	
    	// Builds the cumulative path for each level, so author folder "A/B" yields keys for "/A"
    	// and then "/A/B". Reusing an existing folder node keeps items from the same folder
    	// together. An empty or missing author folder gives no elements, so the item goes directly
    	// under the root.
    	List pathElements = getPathElements(path);
    	Node parent = root;
    	StringBuffer pathFromRoot = new StringBuffer(path.length() + 5);
    	for(Iterator it = pathElements.iterator(); it.hasNext(); ) {
    		String pathElement = (String) it.next();
    		pathFromRoot.append('/');
    		pathFromRoot.append(pathElement);
    		ItemRef folderRef = createFolderItemRef(pathFromRoot.toString());
    		Node node = getOrCreateFolderNode(parent, folderRef, pathElement, synthetic);
    		parent = node;
    	}
        
        // Create the node
        ItemNode newNode = createItemNode(oip, treeElement);
        if ( isError ) {
           newNode.setError (true, errorDescription);
        } else {
           newNode.setError (false, null);
        }
        
        // Add it to the tree
        allItems.put(ref, newNode);
        parent.addChild(ref, newNode);
    }
    
    /**
     * Splits on '/' and drops empty segments, so "/Shared//Forms/" gives [Shared, Forms]. A null
     * path gives an empty list.
     */
    private List getPathElements(String path) {
    	if(path == null)
    		return Collections.EMPTY_LIST;
    	StringTokenizer tok = new StringTokenizer(path, "/");
    	List elements = new LinkedList();
    	while(tok.hasMoreElements()) {
    		String token = tok.nextToken();
    		if(token == null || "".equals(token))
    			continue;
    		elements.add(token);
    	}
    	return elements;
    }
    
    /**
     * Looks up the child by its full-path reference and creates a folder only when none exists. A
     * new folder is registered in both the map and the parent.
     */
    private synchronized Node getOrCreateFolderNode(Node parent, ItemRef folderRef, String folderName, boolean synthetic) {
    	Node folderNode = parent.getChild(folderRef);
    	if ( folderNode == null ) {
    		folderNode = createFolderNode(folderName);
    		((FolderNode) folderNode).setSynthetic(synthetic);
    		allItems.put(folderRef, folderNode);
    		parent.addChild(folderRef, folderNode);
    	}
    	return folderNode;
    }
    
    /**
     * Keying folders by their path from the root, rather than by name, keeps folders with the same
     * name under different parents apart.
     */
    ItemRef createFolderItemRef( String folderNameFromRoot ) {
    	// Hack the 'authorFolder' into the type parameter. It's what we will
    	// call the object type.
        return new ItemRef ("authorFolder", folderNameFromRoot);
    }
    
    FolderNode createFolderNode( String folderName ) {
    	return new FolderNode(this, folderName, folderName);
    }
    

    /** Iterates over all FolderNodes */
    public Iterator iterateFolderNodes() {
        return new ConditionalIterator(allItems.values().iterator(),
                                       new UnaryPredicate() {
            public boolean execute(Object o) {
                return o instanceof FolderNode;
            }
        });
    }

    /** Iterates over all ItemNodes */
    public Iterator iterateItemNodes() {
        return new ConditionalIterator(allItems.values().iterator(),
                                       new UnaryPredicate() {
            public boolean execute(Object o) {
                return o instanceof ItemNode;
            }
        });
    }

    /**
     * Items are keyed by type name plus XML id; anything other than a RootXMLObject yields null.
     */
    ItemRef createItemRef(Object o) {
        if (o instanceof RootXMLObject) {
            RootXMLObject rxo = (RootXMLObject)o;
            return new ItemRef(rxo.getType().name(), rxo.getXmlId());
        }
        return null;
    }

    ItemNode createItemNode(ObjectInstructionPair oip, TWTreeElement treeElement) {
        ItemNode node = new ItemNode(this, oip.getObject(), treeElement);
        node.setImportInstruction(oip.getInstruction());
        node.setNewName(oip.getObject().getName());
        return node;
    }
    
    
    // TreeViewer-specific functionality
    public synchronized boolean isEmpty() {
        return (root != null &&
                !root.hasChildren());
    }
    
    public synchronized int size() {
    	return allItems.size();
    }
    
    /**
     * The input element is ignored. The viewer sees the root as the single top-level element, or
     * nothing before setFilename.
     */
    public synchronized Object[] getElements(Object inputElement) {
        if (root == null) {
            return EMPTY_OBJECT_ARRAY;
        }
        return new Object[] { root };
    }
    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    

    private static class ObjectInstructionPair {
        private RootXMLObject object;
        private ImportInstruction instruction;

        ObjectInstructionPair(RootXMLObject object, ImportInstruction instruction) {
            this.object = object;
            this.instruction = instruction;
        }
        
        public RootXMLObject getObject() { return object; }
        public ImportInstruction getInstruction() { return instruction; }
    }
}
