package com.alvilin.expimp;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A node of the import tree: its children by reference, its error state, and the conflict
 * resolution choices an item may take. The resolution methods are 1 "New Version", 2 "Keep
 * Existing Version", 3 "New Version (Rename)", 4 "New Version (Prefix)", 5 "New Version (Suffix)"
 * and 6 "Replace Existing Version".
 */
public abstract class Node {

    public static final String[] ALL_CHOICES = { "New Version", "New Version (Rename)", "New Version (Prefix)",
            "New Version (Suffix)", "Keep Existing Version", "Replace Existing Version" };

    private static final int[] CHOICE_METHODS = { 1, 3, 4, 5, 2, 6 };

    protected static final Map<Integer, String> resolutionMethodToAction;
    protected static final Map<String, Number> actionToResolutionMethod;

    static {
        Map<Integer, String> toAction = new HashMap<Integer, String>();
        Map<String, Number> toMethod = new HashMap<String, Number>();
        for (int i = 0; i < ALL_CHOICES.length; i++) {
            toAction.put(CHOICE_METHODS[i], ALL_CHOICES[i]);
            toMethod.put(ALL_CHOICES[i], CHOICE_METHODS[i]);
        }
        resolutionMethodToAction = Collections.unmodifiableMap(toAction);
        actionToResolutionMethod = Collections.unmodifiableMap(toMethod);
    }

    private ImportTreeModel treeModel;
    private Map<ItemRef, Node> children = new TreeMap<ItemRef, Node>();
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private boolean error;

    protected Node(ImportTreeModel treeModel) {
        this.treeModel = treeModel;
    }

    public Node getChild(ItemRef ref) {
        return children.get(ref);
    }

    public void addChild(ItemRef ref, Node child) {
        children.put(ref, child);
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        changes.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * @param errorDescription why the node is in error, or null
     */
    public void setError(boolean error, String errorDescription) {
        boolean oldValue = this.error;
        this.error = error;
        firePropertyChange("error", oldValue, error);
    }

    public boolean isError() {
        return error;
    }
}
