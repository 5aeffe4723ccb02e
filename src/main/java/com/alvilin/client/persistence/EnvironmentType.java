package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.autogen.EnvironmentTypeAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoRuntimeException;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * This POJO extends the autogen'd {@link EnvironmentTypeAutoGen} to
 * add a registry of the known environment types.
 */
public class EnvironmentType extends EnvironmentTypeAutoGen
{
    /**
   * The built-in environment types.
   */
  public enum BasicType implements Type
  {
    /**
     * dbType and lower-cased name must each be unique across all registered types, because both
     * are map keys.
     */
    Development (BigDecimal.valueOf(0), "development"),
    Test (BigDecimal.valueOf(1), "test"),
    Staging(BigDecimal.valueOf(2), "staging"),
    Production(BigDecimal.valueOf(3), "production"),
    ;

    private BigDecimal dbType;
	private String name;
    BasicType(BigDecimal i, String name)
    {
      this.dbType = i;
      this.name = name;
    } 
	public BigDecimal asBigDecimal() {
		return dbType;
	}
	public String asString() {
		return name;
	}
  }

    /**
   * Capabilities of an EnvironmentType.
   */
  public enum Capability
  {
    Standard("Standard"),
    StandardMonitor ("StandardMonitor"),
    Advanced("Advanced"),
    AdvancedMonitor ("AdvancedMonitor"),
    ;

    protected String name = null;

    Capability(String name)
    {
      this.name = name;
    }

    public String toString()
    {
      return "Capability[" + this.name + "]";
    }
  }



  /**
   * Public interface for an indexed class enum
   */
  public interface Type
  {
    /**
     * @return the db id of this value
     */
    public BigDecimal asBigDecimal();

    /**
     * @return a nice name for this Type
     */
	  public String asString();
  }
  

  /**
   * BigDecimal equality includes scale, so 1 and 1.0 are different keys. valueOf(int) keys have
   * scale 0.
   */
  static private Map<BigDecimal, EnvironmentType.Type> reverseTypeMap = CollectionsFactory.newHashMap();
  static private Map<String, EnvironmentType.Type> reverseTypeMapByName = CollectionsFactory.newHashMap();

  /**
   * Runs at class load, so the basic types are registered before any lookup.
   */
  static
  {
    register(CollectionsFactory.<Type>newHashSet(Arrays.asList(BasicType.values())));
  }

  /**
   * Registers the enum values with reverseTypeMap and
   * reverseTypeMapByName, so we can do a valueOf-like retrieval
   */
  public static void register(Iterable<? extends Type> types)
  {
    // Names are stored lower-cased. Duplicates are caught only with assertions enabled; otherwise
    // the later type replaces the earlier one.
    for ( Type t : types)
    {
      Type old = reverseTypeMap.put(t.asBigDecimal(), t);
      assert old == null : "Duplicate EnvironmentType with value " + old;
        
      old = reverseTypeMapByName.put(t.asString().toLowerCase(), t);
      assert old == null : "Duplicate EnvironmentType with value " + old;
    }
  }

  /**
   * returns the type for the specified name or numeric value, or null if there is none.
   */
  public static EnvironmentType.Type getType(String value)
  {
      if(value == null)
          return null;
      
      // Name lookup comes first and ignores case, so "TEST" gives Test. If it fails, the value is
      // parsed as an integer, so "2" gives Staging.
      EnvironmentType.Type rc = reverseTypeMapByName.get(value.toLowerCase());
      if(rc != null)
          return rc;
      
      // A non-numeric value, or an unknown number that getType(BigDecimal) rejects, is swallowed,
      // and the method returns null.
      try {
          return getType(BigDecimal.valueOf(Integer.parseInt(value)));
      } catch (Exception ex) {};
      
      return null;
  }

  /**
   * returns the type for the specified value.
   */
  public static EnvironmentType.Type getType(BigDecimal value)
  {
    // Unlike the String form, an unknown value throws instead of returning null.
    EnvironmentType.Type rc = reverseTypeMap.get(value);
    if (rc == null)
    {
      throw new AlraNoRuntimeException("Unknown EnvironmentType with value " + value);
    }
    return rc;
  }

  public static List<EnvironmentType.Type> getTypeList() {
      // Returns a new list in hash-map order, not declaration order.
      return CollectionsFactory.newArrayList(reverseTypeMap.values());
  }
  

    /**
     * returns the Type that corresponds to this EnvironmentType POJo.
     * @return the Type
     */
    public Type getType()
    {
        // This POJO's id must equal a registered dbType, or this throws.
        return getType(ID.getBigDecimal(getId()));
    }

}
