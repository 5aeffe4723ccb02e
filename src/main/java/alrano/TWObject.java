package alrano;

import com.alvilin.core.AlraNoException;

import java.util.Map;
import java.util.Set;

/**
 * A set of properties keyed by name. Only getTWClassName declares the checked AlraNoException,
 * so property reads, writes and removals need no try block for it.
 */
public interface TWObject {

	/**
	 * Gets the Alrano class name for this object.
	 * @return the Alrano class name for this object.
	 * @throws AlraNoException
	 */
	public abstract String getTWClassName() throws AlraNoException;
	
	/**
	 * Gets the property names of this object.
	 * @return a Set of property names.
	 */
	public Set<String> getPropertyNames();

	/**
	 * Get the value for property
	 * @param propertyName
	 * @return the value of the property
	 */
	public Object getPropertyValue(String propertyName);

	/**
	 * Sets the value of a property.
	 * @param propertyName
	 * @param value
	 */
	public void setPropertyValue(String propertyName, Object value);
	
	/**
	 * Bulk set of multiple values.
	 * @param propertyValues
	 */
	public void setPropertyValue(Map<String,Object> propertyValues);
	
	/**
	 * Removes a property.
	 * @param propertyName
	 */
	public void removeProperty(String propertyName);
	
}
