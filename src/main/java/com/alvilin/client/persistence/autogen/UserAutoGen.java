/*
 * Holds one user record's four properties (identifier, user name, full name, provider) on top of
 * AbstractRootPO and tracks which of them have changed. Each setter stores the new value and then
 * calls firePropertyChange, which forwards to the superclass and, when the value differs, adds the
 * property name to changedProperties. isPropertyModified and toString read that set, and
 * clearLocalModificationState resets it. Access by name goes through getPropertyValue,
 * setPropertyValue and getPropertyValidator, which test the PROPERTY_ constants in turn and hand
 * any unmatched name to the superclass. toXML and clonePO copy the values out into an element tree
 * or into a new User.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.User;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract, with User as the concrete type that clonePO creates; it is Serializable, while each
 * validator field is transient and is rebuilt on demand.
 */
public abstract class UserAutoGen
    extends AbstractRootPO<POType.User>
    implements Serializable, UnversionedPO
{
// generate property strings


    public static final String PROPERTY_USER_ID = "userId";


    /**
     * Each constant is the key tested by getPropertyValidator, getPropertyValue and
     * setPropertyValue, is passed to createElementWithContent in toXML, and is printed by
     * toString, so changing one string affects all of these.
     */
    public static final String PROPERTY_USER_NAME = "userName";


    public static final String PROPERTY_FULL_NAME = "fullName";


    public static final String PROPERTY_PROVIDER = "provider";





    protected ID<POType.User> userId;
    /**
     * Transient and created lazily by getPropertyValidator, so after deserialization it is null
     * until the next lookup for userId rebuilds it.
     */
    protected transient BigDecimalPropertyValidator userIdValidator;




    protected String userName;
    protected transient StringPropertyValidator userNameValidator;




    protected String fullName;
    protected transient StringPropertyValidator fullNameValidator;




    protected String provider;
    protected transient StringPropertyValidator providerValidator;


    

    /**
     * Names of properties changed since the last clearLocalModificationState. It is null until the
     * first change or clear, which is why each reader checks for null first. Unlike the validators
     * it is not transient, so it is serialized with the values.
     */
    protected Set<String> changedProperties;





    public ID<POType.User> getId()
    {
        return getUserId();
    }

    /**
     * Delegates to setUserId, so setting the id fires a userId change and marks userId as
     * modified.
     */
    public void setId(ID<POType.User> newValue)
    {
        setUserId(newValue);
    }


    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }
    
    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    /**
     * Starts with an empty list and lets internalFindDependencies fill it from userId with an
     * empty location; with the empty body below, the list comes back empty unless a subclass
     * overrides that method.
     */
    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> ret = CollectionsFactory.newArrayList();

        internalFindDependencies( userId, "", ret  );

        return ret;
    }

    
    public final POType getPOType()
    {
        return POType.User;
    }
    

    public void internalFindDependencies( ID sourceId, String location, List<PODependency> l )
    {
    }


    /**
     * Reads no entry of dependencyUpdates and returns false, reporting that no reference was
     * changed.
     */
    public boolean updateExternalDependencies( Map<Reference,Reference> dependencyUpdates )
    {
        boolean rc = false;

        return rc;
    }    


    /**
     * Builds at most one validator per known property and caches it in its transient field, so a
     * second call with "userName" returns the same instance already set up with length 64.
     * Matching calls equals on propertyName, so a null name throws NullPointerException; any
     * unknown name goes to the superclass.
     */
    public TWPropertyValidator getPropertyValidator( String propertyName )
    {
        if ( propertyName.equals( PROPERTY_USER_ID ) )
        {
            if ( userIdValidator == null )
            {
                userIdValidator = new BigDecimalPropertyValidator();

                userIdValidator.setPropertyName( propertyName );
                userIdValidator.setModelObject( this );
            }

            return userIdValidator;
        }


        if ( propertyName.equals( PROPERTY_USER_NAME ) )
        {
            if ( userNameValidator == null )
            {
                userNameValidator = new StringPropertyValidator();

                userNameValidator.setPropertyName( propertyName );
                userNameValidator.setModelObject( this );
                // Only the string properties get a length: 64 here, 255 for fullName and 128 for
                // provider.
                userNameValidator.setLength( 64 );
            }

            return userNameValidator;
        }


        if ( propertyName.equals( PROPERTY_FULL_NAME ) )
        {
            if ( fullNameValidator == null )
            {
                fullNameValidator = new StringPropertyValidator();

                fullNameValidator.setPropertyName( propertyName );
                fullNameValidator.setModelObject( this );
                fullNameValidator.setLength( 255 );
            }

            return fullNameValidator;
        }


        if ( propertyName.equals( PROPERTY_PROVIDER ) )
        {
            if ( providerValidator == null )
            {
                providerValidator = new StringPropertyValidator();

                providerValidator.setPropertyName( propertyName );
                providerValidator.setModelObject( this );
                providerValidator.setLength( 128 );
            }

            return providerValidator;
        }


        return super.getPropertyValidator( propertyName );
    }


    public Collection<String> getPropertyNames()
    {
        // Appends to the collection the superclass returns, so the inherited names come first and
        // these four follow in declaration order.
        Collection<String> result = super.getPropertyNames();


        result.add( PROPERTY_USER_ID );


        result.add( PROPERTY_USER_NAME );


        result.add( PROPERTY_FULL_NAME );


        result.add( PROPERTY_PROVIDER );

        return result;
    }


    public Object getPropertyValue( String propertyName )
    {
        if ( propertyName.equals( PROPERTY_USER_ID ) )
        {
            return userId;
        }
        if ( propertyName.equals( PROPERTY_USER_NAME ) )
        {
            return userName;
        }
        if ( propertyName.equals( PROPERTY_FULL_NAME ) )
        {
            return fullName;
        }
        if ( propertyName.equals( PROPERTY_PROVIDER ) )
        {
            return provider;
        }
        return super.getPropertyValue( propertyName );
    }


    /**
     * A known name returns true after its setter runs, so the change is tracked as for a direct
     * call. A value of the wrong type throws ClassCastException, while null passes the cast and
     * clears the field. Other names return whatever the superclass reports.
     */
    @SuppressWarnings({"unchecked"})
    public boolean setPropertyValue( String propertyName, Object propertyValue )
    {
        if ( propertyName.equals( PROPERTY_USER_ID ) )
        {
            setUserId( (ID<POType.User>) propertyValue );
            return true;
        }
        if ( propertyName.equals( PROPERTY_USER_NAME ) )
        {
            setUserName( (String) propertyValue );
            return true;
        }
        if ( propertyName.equals( PROPERTY_FULL_NAME ) )
        {
            setFullName( (String) propertyValue );
            return true;
        }
        if ( propertyName.equals( PROPERTY_PROVIDER ) )
        {
            setProvider( (String) propertyValue );
            return true;
        }
        return super.setPropertyValue( propertyName, propertyValue );
    }






    /**
     * Swaps in a fresh empty set instead of clearing the old one, so isPropertyModified returns
     * false for every property until a setter next changes a value.
     */
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();

        changedProperties = CollectionsFactory.newHashSet();
    }



    /**
     * The superclass is notified for every call. Equal values, null to null included,
     * skip tracking; "a" to null still marks the property modified.
     */
    protected void firePropertyChange( String propName, Object oldValue, Object newValue )
    {
        super.firePropertyChange( propName, oldValue, newValue );

        if ( oldValue==newValue || ( oldValue!=null && oldValue.equals( newValue ) ) )
        {
            return;
        }


        // This path only adds names: setting userName from "a" to "b" and back to "a" leaves it
        // marked until clearLocalModificationState.
        setPropertyModified( propName, true );
    }


    protected void setPropertyModified( String property, boolean modified )
    {
        // Creates the set on first use, so a property can be marked or unmarked before any clear
        // has run; removing a name that is absent does nothing.
        if ( changedProperties==null )
        {
            changedProperties = CollectionsFactory.newHashSet();
        }
        
        if ( modified )
        {
            changedProperties.add( property );
        }
        else
        {
            changedProperties.remove( property );
        }
    }


    public boolean isPropertyModified( String property )
    {
        // Tolerates a null set: before any change or clear, every property reads as unmodified.
        return changedProperties!=null && changedProperties.contains( property );
    }
    
    
    public void setRecordStateRecursively( int newState )
    {
        super.setRecordStateRecursively( newState );

    }
    
    

    public ID<POType.User> getUserId()
    {
        return userId;
    }

    public void setUserId( ID<POType.User> newValue )
    {
        // The old value is read before the assignment so firePropertyChange can compare it; the
        // event fires once the field already holds newValue.
        ID<POType.User> oldValue = this.userId;

        this.userId = newValue;

        firePropertyChange( PROPERTY_USER_ID, oldValue, newValue );
    }



    public String getUserName()
    {
        return userName;
    }

    public void setUserName( String newValue )
    {
        String oldValue = this.userName;

        this.userName = newValue;

        firePropertyChange( PROPERTY_USER_NAME, oldValue, newValue );
    }



    public String getFullName()
    {
        return fullName;
    }

    public void setFullName( String newValue )
    {
        String oldValue = this.fullName;

        this.fullName = newValue;

        firePropertyChange( PROPERTY_FULL_NAME, oldValue, newValue );
    }



    public String getProvider()
    {
        return provider;
    }

    public void setProvider( String newValue )
    {
        String oldValue = this.provider;

        this.provider = newValue;

        firePropertyChange( PROPERTY_PROVIDER, oldValue, newValue );
    }



    public String toString()
    {
        StringBuilder buf = new StringBuilder();


        // Each entry reads name(modified) = value, for example userId(false) = null,
        // userName(true) = bob, and the superclass text follows the last one.
        buf.append( PROPERTY_USER_ID ).append( "(" ).append( isPropertyModified( PROPERTY_USER_ID ) ).append( ") = " ).append( userId );

        buf.append( ", " ).append( PROPERTY_USER_NAME ).append( "(" ).append( isPropertyModified( PROPERTY_USER_NAME ) ).append( ") = " ).append( userName );

        buf.append( ", " ).append( PROPERTY_FULL_NAME ).append( "(" ).append( isPropertyModified( PROPERTY_FULL_NAME ) ).append( ") = " ).append( fullName );

        buf.append( ", " ).append( PROPERTY_PROVIDER ).append( "(" ).append( isPropertyModified( PROPERTY_PROVIDER ) ).append( ") = " ).append( provider );


        buf.append( ", " ).append( super.toString() );

        return buf.toString();
    }


    /**
     * Adds one child per property in the fixed order userId, userName, fullName, provider before
     * the superclass adds its own, so these elements come first.
     */
    public void toXML( Element root )
    {

        root.addContent( createElementWithContent( PROPERTY_USER_ID, userId ) );

        root.addContent( createElementWithContent( PROPERTY_USER_NAME, userName ) );

        root.addContent( createElementWithContent( PROPERTY_FULL_NAME, fullName ) );

        root.addContent( createElementWithContent( PROPERTY_PROVIDER, provider ) );


        super.toXML( root );
    }


    /**
     * Copies userName, fullName and provider through their setters but not userId, and hands over
     * this object's versioning context first. Because the copies go through the setters, the
     * clone's own change tracking sees each copied value that differs from what the new instance
     * held.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        User cloning = new User();
        cloning.setVersioningContext( getVersioningContext() );



        cloning.setUserName( this.userName );

        cloning.setFullName( this.fullName );

        cloning.setProvider( this.provider );

        cloning.setRecordState( 1 );

        return cloning;
    }

}
