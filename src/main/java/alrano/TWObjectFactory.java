package alrano;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWObjectIndexedMap;
import com.alvilin.core.AlraNoException;

import java.util.Collection;

/**
 * This class provides factory methods to create the objects which implement 
 * TWObject, TWList, etc.
 *
 */
public class TWObjectFactory {
	/**
	 * Each thread sees only its own context, which is null until set on that thread. Every factory
	 * method reads it, so set it first on the calling thread.
	 */
	private static ThreadLocal<VersioningContext> threadVersioningContext = new ThreadLocal<VersioningContext>();

	public static VersioningContext getThreadVersioningContext() {
		return threadVersioningContext.get();
	}
	
	/**
	 * Pooled threads keep the last value until it is overwritten, so a stale context can carry
	 * into later work.
	 */
	public static void setThreadVersioningContext(VersioningContext vc) {
		threadVersioningContext.set(vc);
	}
	
	private TWObjectFactory() {}
	
	/**
	 * Creates an untyped record.
	 * @return the new record
	 */
	public static TWObject createObject() throws Exception {
		return com.alvilin.core.TWObject.newRecord(getThreadVersioningContext());
	}
	
	/**
	 * Creates a TWObject of a particular type.
	 * @param typeName
	 * @return the new object
	 */
	public static TWObject createObject(String typeName) throws Exception {
		// Fails fast with the argument name before any lookup.
		if (typeName == null) throw new NullPointerException("typeName");
		
		TWClass classs = getTWClass(typeName);
		
		return com.alvilin.core.TWObject.newObject(classs);
	}
	
	/**
	 * Creates a prototype of a particular type.
	 * @param typeName
	 * @return the new prototype
	 */
	public static TWObject createPrototype(String typeName) throws Exception {
		if (typeName == null) throw new NullPointerException("typeName");
		
		TWClass classs = getTWClass(typeName);
		
		return com.alvilin.core.TWObject.newProptotype(classs);
	}
	
	/**
	 * Shared by createObject and createPrototype. Throws AlraNoException for unknown names and
	 * for types that are not complex.
	 */
	private static TWClass getTWClass(String typeName) throws AlraNoException {
		VersioningContext vc = getThreadVersioningContext();
		
		// Get the type.
		Reference<POType.TWClass> ref = ReferenceHelper.getClassByName(vc, typeName);
		TWClass classs = (TWClass) TWClassFactory.getInstance().findByPrimaryKey(vc, ref);
		
		if (classs == null) throw new AlraNoException("No variable type found for type name: " + typeName);
		if (!classs.isComplexType()) throw new AlraNoException("Variable type was not a complex type: " + typeName);
		return classs;
	}

	/**
	 * Create an untyped list.
	 * @return the new list
	 */
	public static TWList createList() throws Exception {
		return com.alvilin.core.TWObject.newUntypedArray(getThreadVersioningContext());	
	}
	
	/**
	 * Creates a typed list.
	 * @param typeName
	 * @return TWList with a primary type of name of typeName.
	 * @throws Exception
	 */
	public static TWList createList(String typeName) throws Exception {
		if (typeName == null) throw new NullPointerException("typeName");
		VersioningContext vc = getThreadVersioningContext();
			 			 
		Reference<POType.TWClass> ref = ReferenceHelper.getClassByName(vc, typeName);
		// Unlike getTWClass, this makes no complex-type check, so a simple type can back the list.
		TWClass classs = (TWClass) TWClassFactory.getInstance().findByPrimaryKey(vc, ref);
				
		if (classs == null) throw new AlraNoException("No variable type found for type name: " + typeName);
		
		return com.alvilin.core.TWObject.newTypedArray(classs);													
	}
	
	public static TWList createList(Collection<?> text) throws Exception { // creates an untyped list holding the collection's items
		// A null collection yields null rather than an empty list.
		if (text == null) return null;
		TWList list= createList();
		// Items are appended in the collection's iteration order.
		for(Object el:text) list.addArrayData(el);
		return list;
	}
	
	public static TWObject createIndexedMapObject() throws Exception {
		return TWObjectIndexedMap.newRecord(getThreadVersioningContext());
	}
	
}
