package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.autogen.EnvironmentVariableTypeAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoRuntimeException;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A method for retrieving the types of values an EnvironmentVariableValue can contain, their representation
 * in the Tip Bounded Catalog, their representation in Snapshots, and mappings between these two types.
 * This is for user display only. It has no processing effect.
 * To add a new value, add a new field of EnvironmentVariableType.Type to the declaration.
 */
public class EnvironmentVariableType extends EnvironmentVariableTypeAutoGen {

    private static final long serialVersionUID = -1084293453800357584L;

    /**
     * The default value for variable type on an EnvironmentValue
     */
    private static final ID<POType.EnvironmentVariableType> DEFAULT_ENV_VAR_TYPE = ID.get(POType.EnvironmentVariableType,
                                                                                          BigDecimal.ZERO);

    /**
     * Keys compare with BigDecimal.equals, which counts scale, so a lookup with 1.0 does not find
     * the type registered with BigDecimal.ONE; callers must use scale-0 values.
     */
    private static Map<BigDecimal, Type> reverseTypeMap = CollectionsFactory.newHashMap();

    /**
     * Keyed by lower-cased name, so lookups by name ignore case: "ILOG_RES" is stored under
     * "ilog_res".
     */
    private static Map<String, Type> reverseTypeMapByName = CollectionsFactory.newHashMap();

    /**
     * Register the basic environment vars.
     */
    static {
        // Static initializers run in textual order, so the two maps above must stay declared
        // before this block; otherwise register would find them null.
        register(CollectionsFactory.newHashSet(Arrays.asList(BasicType.values())));
    }

    /**
     * Registers additional types, keyed by their DB value and by their lower-cased name.
     * @param types collection of types to be supported
     */
    public static void register(Iterable<? extends Type> types) {
        // Duplicates are caught only when assertions are enabled; otherwise a later type silently
        // replaces the earlier one under the same key.
        for (Type t : types) {
            Type old = reverseTypeMap.put(t.asBigDecimal(), t);
            assert old == null : "Duplicate EnvironmentVariableType with value " + old;

            old = reverseTypeMapByName.put(t.asString().toLowerCase(), t);
            assert old == null : "Duplicate EnvironmentVariableType with value " + old;
        }
    }

    /**
     * getter for the list of registered types
     *
     * @return java.util.List containing the known environment variable types
     */
    public static List<Type> getTypeList() {
        return CollectionsFactory.newArrayList(reverseTypeMap.values());
    }

    public static ID<POType.EnvironmentVariableType> getDefault() {
        return EnvironmentVariableType.DEFAULT_ENV_VAR_TYPE;
    }

    /**
     * @return the type registered for this PO's id
     */
    public Type getType() {
        return getType(ID.getBigDecimal(this.getId()));
    }

    /**
     * Null yields null. The name is tried first, ignoring case, then the text as an integer DB
     * value: "server_prop" and "5" both give SERVER_PROP. Unlike the BigDecimal overload, an
     * unknown or unparsable value returns null instead of throwing.
     */
    public static Type getType(String value) {
        if (value == null)
            return null;

        Type rc = reverseTypeMapByName.get(value.toLowerCase());
        if (rc != null)
            return rc;

        // fall back to the numeric DB value; anything unparsable or unknown yields null
        try {
            // valueOf of an int has scale 0, matching the registered keys. "2.0" fails parseInt,
            // and the unknown-value exception from getType(BigDecimal) is also swallowed here.
            return getType(BigDecimal.valueOf(Integer.parseInt(value)));
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Throws AlraNoRuntimeException for an unregistered value rather than returning null.
     */
    public static Type getType(BigDecimal value) {
        Type rc = reverseTypeMap.get(value);
        if (rc == null)
            throw new AlraNoRuntimeException("Unknown EnvironmentVariableType with value " + value);

        return rc;
    }

    /**
     * Common interface for the supported types
     */
    public interface Type {
        /**
         * Returns the value stored in the DB. This is NOT the value returned by ID.getBigDecimal()
         * 
         * @return The DB representation for this type
         */
        public BigDecimal asBigDecimal();

        /**
         * Returns the value stored in the snapshot.
         * 
         * @return The string version of the environment variable type. Must align with
         *         EnumWrapper(EnvironmentVariableType::type::toXML)
         * @see EnumWrapper
         */
        public String asString();
    }

    /**
     * There is no UI for this (yet) so we use the name keys to describe the different types.
     */
    public enum BasicType implements Type {
        /**
         * The DB value and the lower-cased name must each be unique across all registered types,
         * since both are map keys.
         */
        General(BigDecimal.ZERO, "general"),
        ILOG_RES(BigDecimal.ONE, "ILOG_RES"),
        ICI_URL(BigDecimal.valueOf(2), "ICI_URL"),
        ICI_CONNECTOR(BigDecimal.valueOf(3), "ICI_CONNECTOR"),
        ICM_URL(BigDecimal.valueOf(4), "ICM_URL"),
        SERVER_PROP(BigDecimal.valueOf(5), "SERVER_PROP");

        private BigDecimal dbType;
        private String name;

        BasicType(BigDecimal value, String name) {
            this.dbType = value;
            this.name = name;
        }

        @Override
        public BigDecimal asBigDecimal() {
            return this.dbType;
        }

        @Override
        public String asString() {
            return this.name;
        }

    }

}
