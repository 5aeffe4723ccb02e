package com.ibm.bpm.pal;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Single entry point. Each action set is an implementation class loaded by name and read from its
 * static INSTANCE field, so this class has no compile-time reference to the implementations.
 */
public class PAL {

	public static final PAL INSTANCE = new PAL();

	/**
	 * These initializers run while INSTANCE is built. A missing implementation class or field
	 * therefore fails initialization of PAL itself, not a later call.
	 */
	private final TipActions tipActions = lookupInstance("INSTANCE", TipActions.class,
			"com.ibm.bpm.pal.action.TipActionsImpl");
	
	private final SnapshotActions snapshotActions = lookupInstance("INSTANCE", SnapshotActions.class,
			"com.ibm.bpm.pal.action.SnapshotActionsImpl");
	
	private final ProcessServerActions processActions = lookupInstance("INSTANCE", ProcessServerActions.class,
			"com.ibm.bpm.pal.action.ProcessServerActionsImpl");

	private final OtherActions otherActions = lookupInstance("INSTANCE", OtherActions.class,
			"com.ibm.bpm.pal.action.OtherActionsImpl");


	/**
	 * Retrieve actions that are associated with Tip states
	 * 
	 * @return TIPActions
	 */
	public TipActions getTipActions() {
		return tipActions;
	}

	/**
	 * Retrieve actions that associated Snapshot states
	 * 
	 * @return SnapshotActions
	 */
	public SnapshotActions getSnapshotActions() {
		return snapshotActions;
	}

	/**
	 * Retrieve actions that associated Process Server states
	 * 
	 * @return ProcessServerActions
	 */
	public ProcessServerActions getProcessServerActions() {
		return processActions;
	}

	/**
	 * Retrieve actions that are available at all states of life cycle
	 * 
	 * @return OtherActions
	 */
	public OtherActions getOtherActions() {
		return otherActions;
	}

	/**
	 * return the server object
	 * 
	 * @return Server
	 */
	public Server getServer() {
		// Unlike the action sets, this is not cached: INSTANCE is re-read on every call.
		return lookupInstance("INSTANCE", Server.class, "com.ibm.bpm.pal.capability.ServerImpl");
	}

	/**
	 * The lookup runs inside doPrivileged so that it uses this class's permissions under a
	 * security manager. Any reflective failure is rethrown unchecked. The cast to T is unchecked,
	 * so a field of the wrong type only fails where the caller uses it.
	 */
	private static <T> T lookupInstance(final String fieldName,
			final Class<T> fieldType, final String fieldContainerClassName) {

		T fieldVal = AccessController.doPrivileged(new PrivilegedAction<T>() {

			@Override
			public T run() {
				try {
					Class<T> clazz = (Class<T>) Class
							.forName(fieldContainerClassName);
					if (clazz == null) {
						return null;
					}

					Field field = clazz.getDeclaredField(fieldName);
					if (field == null) {
						return null;
					}

					// A null receiver works only for a static field. There is no setAccessible
					// call, so the field and its class must be public.
					return (T) field.get(null);

				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		return fieldVal;
	}
}
