package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.EventSwitch;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.component.ilogrule.persistence.ILOGParameterDirection;
import com.alvilin.core.AlraNoException;

import java.util.Collection;

import org.jdom.Element;

/**
 * A ILOG parameter in a ILOG decision component.
 */
public class ILOGParameter extends TWModelObjectImpl {

	private static final long serialVersionUID = 3232846087977816580L;

	// property names.
	public static final String PROP_VARIABLE_NAME = "variableName";

	public static final String PROP_DIRECTION = "direction";

	private String variableName;

	private ILOGParameterDirection direction;

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		final String old = this.variableName;
		this.variableName = variableName;
		firePropertyChange(PROP_VARIABLE_NAME, old, variableName);
	}

	public ILOGParameterDirection getDirection() {
		return direction;
	}

	public void setDirection(ILOGParameterDirection direction) {
		final ILOGParameterDirection old = this.direction;
		this.direction = direction;
		firePropertyChange(PROP_DIRECTION, old, direction);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alvilin.client.persistence.common.TWModelObjectImpl#
	 * getPropertyNames()
	 */
	@Override
	public Collection<String> getPropertyNames() {
		final Collection<String> propertyNames = super.getPropertyNames();
		propertyNames.add(PROP_VARIABLE_NAME);
		propertyNames.add(PROP_DIRECTION);
		return propertyNames;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alvilin.client.persistence.common.TWModelObjectImpl#
	 * getPropertyValue(java.lang.String)
	 */
	@Override
	public Object getPropertyValue(final String propertyName) {
		if (PROP_VARIABLE_NAME.equals(propertyName)) {
			return getVariableName();
		} else if (PROP_DIRECTION.equals(propertyName)) {
			return getDirection();
		}
		return super.getPropertyValue(propertyName);
	}

	/**
	 * Reads the contents of an XML representation of a ILOGParameter directly into fields in
	 * this object, without firing property change events.
	 * 
	 * @param element
	 *            the element containing the data for the ILOGParameter.
	 */
	protected void loadFromElement(final Element element) {
		// JDOM getChild returns null for a missing child, so a missing variableName or direction
		// element throws here, and valueOf rethrows that as a AlraNoException.
		variableName = element.getChild("variableName").getText();
		final String strDirection = element.getChild("direction").getText();
		// The text must exactly match an enum constant name, case included, as toXML writes it
		// with name(); any other text throws IllegalArgumentException.
		direction = ILOGParameterDirection.valueOf(strDirection);
	}

	/**
	 * Converts the ILOGParameter into an XML element for storage.
	 * 
	 * @return the element that was created
	 * @throws AlraNoException
	 */
	public Element toXML() throws AlraNoException {
		final Element result = new Element("parameter");
		result.addContent(newElement("variableName", variableName));
		// Direction must be set before this is called, because name() is called on it directly.
		result.addContent(newElement("direction", direction.name()));
		return result;
	}

	/**
	 * Creates a new element.
	 * 
	 * @param name
	 *            the name of the Element.
	 * @param value
	 *            the value of the Element.
	 * @return the newly created Element.
	 */
	private Element newElement(final String name, final String value) {
		final Element element = new Element(name);
		element.setText(value);
		return element;
	}

	public static ILOGParameter valueOf(final Element element) throws AlraNoException {
		try {
			// Any exception raised while loading, including a missing child element or an unknown
			// direction, surfaces as a AlraNoException.
			final ILOGParameter result = new ILOGParameter();
			result.loadFromElement(element);
			return result;
		} catch (Exception e) {
			throw AlraNoException.asAlraNoException(e);
		}
	}

	/**
	 * Tracks whether the event switch was on before firing the event, and sets correct state before and after
	 * completion so it remains unchanged.
	 * 
	 * @param propName
	 *            the name of the property that changed.
	 * @param oldValue
	 *            the old value of the property.
	 * @param newValue
	 *            the new value of the property.
	 */
	@Override
	protected void firePropertyChange(final String propName, final Object oldValue, final Object newValue) {
		// The static EventSwitch is turned on only if it was off, so this change is fired with the
		// switch on. The finally block turns it off again even when a listener throws, and a
		// switch that was already on is left as it is.
		final boolean eventSwitch_isOn = EventSwitch.isOn();
		try {
			if (!eventSwitch_isOn) {
				EventSwitch.on();
			}
			super.firePropertyChange(propName, oldValue, newValue);
		} finally {
			if (!eventSwitch_isOn) {
				EventSwitch.off();
			}
		}
	}

}
