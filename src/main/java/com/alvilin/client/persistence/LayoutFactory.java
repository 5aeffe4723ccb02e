/*
 * Hands out Layout objects through one shared instance. create() and createLayout() both call
 * createLayout(true), which builds a new Layout and sets a freshly generated GUID;
 * createLayout(false) skips the GUID. getPOType tells the AbstractLibraryPOFactory base which
 * persistent object type this factory makes.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

/**
 * A factory for layout objects.
 * 
 * 
 */

public class LayoutFactory extends AbstractLibraryPOFactory<POType.Layout, Layout> {
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = LayoutFactory.class.getName();

	/**
	 * Singleton instance
	 */
	static LayoutFactory factory = new LayoutFactory();

	/**
	 * The constructor is private, so the static factory field is the only instance and callers
	 * reach it through getInstance.
	 */
	private LayoutFactory() {
	}

	/**
	 * 
	 * @return Singleton instance
	 */
	public static LayoutFactory getInstance() {
		return factory;
	}

	@Override
	protected POType.Layout getPOType() {
		return POType.Layout;
	}

	public Layout createLayout() {
		return create();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alvilin.client.persistence.AbstractLibraryPOFactory#create()
	 */
	@Override
	public Layout create() {
		return createLayout(true);
	}

	public Layout createLayout(boolean generateGuid) {
		// creates a new layout
		Layout layout = new Layout();
		if (generateGuid) {
			// set an initial guid
			layout.setGuid(GUID.generateGUID());
		}
		return layout;
	}
}
