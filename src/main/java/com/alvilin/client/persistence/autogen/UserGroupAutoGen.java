/*
 * Holds one user group's seven properties on top of AbstractRootPO, among them its own identifier,
 * a parent identifier of the same ID type, two Integer values and a description, and tracks which
 * of them have changed. Every setter keeps the old value, stores the new one and calls
 * firePropertyChange, which informs the superclass and, for a differing value, adds the property
 * name to changedProperties. isPropertyModified and toString read that set, and
 * clearLocalModificationState resets it. Access by name through getPropertyValue, setPropertyValue
 * and getPropertyValidator tests the PROPERTY_ constants one after another and falls back to the
 * superclass. toXML and clonePO export the values into an element tree or a new UserGroup.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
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
 * Abstract, with UserGroup as the concrete type that clonePO creates; it is Serializable, while
 * all seven validator fields are transient and rebuilt on demand.
 */
public abstract class UserGroupAutoGen
    extends AbstractRootPO<POType.UserGroup>
    implements Serializable, DescribedPO, UnversionedPO
{
// generate property strings


    public static final String PROPERTY_GROUP_ID = "groupId";


    /**
     * Each constant is the key tested by getPropertyValidator, getPropertyValue and
     * setPropertyValue, is passed to createElementWithContent in toXML, and is printed by
     * toString, so changing one string affects all of these at once.
     */
    public static final String PROPERTY_GROUP_NAME = "groupName";


    public static final String PROPERTY_DISPLAY_NAME = "displayName";


    public static final String PROPERTY_PARENT_GROUP_ID = "parentGroupId";


    public static final String PROPERTY_GROUP_TYPE = "groupType";


    public static final String PROPERTY_DESCRIPTION = "description";


    public static final String PROPERTY_GROUP_STATE = "groupState";





    protected ID<POType.UserGroup> groupId;
    /**
     * Transient and filled lazily by getPropertyValidator, so after deserialization it is null
     * until the next groupId lookup rebuilds it; the other six validator fields follow the same
     * rule.
     */
    protected transient BigDecimalPropertyValidator groupIdValidator;




    protected String groupName;
    protected transient StringPropertyValidator groupNameValidator;




    protected String displayName;
    protected transient StringPropertyValidator displayNameValidator;




    /**
     * Shares the ID type of groupId; null is stored as given and, like every other property, is
     * compared in firePropertyChange before anything is marked.
     */
    protected ID<POType.UserGroup> parentGroupId;
    protected transient BigDecimalPropertyValidator parentGroupIdValidator;




    protected Integer groupType;
    /**
     * groupType and groupState are Integer fields, yet their validators are
     * BigDecimalPropertyValidator instances, the same class used for both identifiers.
     */
    protected transient BigDecimalPropertyValidator groupTypeValidator;




    protected String description;
    protected transient StringPropertyValidator descriptionValidator;




    protected Integer groupState;
    protected transient BigDecimalPropertyValidator groupStateValidator;


    

    /**
     * Names of properties changed since the last clearLocalModificationState. It stays null until
     * the first change or clear, so each reader checks for null first. It is not transient, so it
     * is serialized along with the values.
     */
    protected Set<String> changedProperties;





    public ID<POType.UserGroup> getId()
    {
        return getGroupId();
    }

    /**
     * Delegates to setGroupId, so setting the id fires a groupId change and marks groupId as
     * modified.
     */
    public void setId(ID<POType.UserGroup> newValue)
    {
        setGroupId(newValue);
    }


    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }
    
    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    public List<PODependency> getExternalDependencies()
    {
        // The list starts empty and internalFindDependencies receives groupId with an empty
        // location; its body below adds nothing, so the result is empty unless a subclass
        // overrides that method.
        List<PODependency> ret = CollectionsFactory.newArrayList();

        internalFindDependencies( groupId, "", ret  );

        return ret;
    }

    
    public final POType getPOType()
    {
        return POType.UserGroup;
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
     * Builds at most one validator per known property and caches it, so a second call with
     * "groupName" returns the same instance already set up with length 101. Matching calls equals
     * on propertyName, so a null name throws NullPointerException, and any name not listed here
     * goes to the superclass.
     */
    public TWPropertyValidator getPropertyValidator( String propertyName )
    {
        if ( propertyName.equals( PROPERTY_GROUP_ID ) )
        {
            if ( groupIdValidator == null )
            {
                groupIdValidator = new BigDecimalPropertyValidator();

                groupIdValidator.setPropertyName( propertyName );
                groupIdValidator.setModelObject( this );
            }

            return groupIdValidator;
        }


        if ( propertyName.equals( PROPERTY_GROUP_NAME ) )
        {
            if ( groupNameValidator == null )
            {
                groupNameValidator = new StringPropertyValidator();

                groupNameValidator.setPropertyName( propertyName );
                groupNameValidator.setModelObject( this );
                // String lengths are 101 for groupName, 128 for displayName and 255 for
                // description; the two identifiers and the two Integer properties get no length.
                groupNameValidator.setLength( 101 );
            }

            return groupNameValidator;
        }


        if ( propertyName.equals( PROPERTY_DISPLAY_NAME ) )
        {
            if ( displayNameValidator == null )
            {
                displayNameValidator = new StringPropertyValidator();

                displayNameValidator.setPropertyName( propertyName );
                displayNameValidator.setModelObject( this );
                displayNameValidator.setLength( 128 );
            }

            return displayNameValidator;
        }


        if ( propertyName.equals( PROPERTY_PARENT_GROUP_ID ) )
        {
            if ( parentGroupIdValidator == null )
            {
                parentGroupIdValidator = new BigDecimalPropertyValidator();

                parentGroupIdValidator.setPropertyName( propertyName );
                parentGroupIdValidator.setModelObject( this );
            }

            return parentGroupIdValidator;
        }


        if ( propertyName.equals( PROPERTY_GROUP_TYPE ) )
        {
            if ( groupTypeValidator == null )
            {
                groupTypeValidator = new BigDecimalPropertyValidator();

                groupTypeValidator.setPropertyName( propertyName );
                groupTypeValidator.setModelObject( this );
            }

            return groupTypeValidator;
        }


        if ( propertyName.equals( PROPERTY_DESCRIPTION ) )
        {
            if ( descriptionValidator == null )
            {
                descriptionValidator = new StringPropertyValidator();

                descriptionValidator.setPropertyName( propertyName );
                descriptionValidator.setModelObject( this );
                descriptionValidator.setLength( 255 );
            }

            return descriptionValidator;
        }


        if ( propertyName.equals( PROPERTY_GROUP_STATE ) )
        {
            if ( groupStateValidator == null )
            {
                groupStateValidator = new BigDecimalPropertyValidator();

                groupStateValidator.setPropertyName( propertyName );
                groupStateValidator.setModelObject( this );
            }

            return groupStateValidator;
        }


        return super.getPropertyValidator( propertyName );
    }


    public Collection<String> getPropertyNames()
    {
        // Appends to the collection the superclass returns, so the inherited names come first and
        // these seven follow in declaration order.
        Collection<String> result = super.getPropertyNames();


        result.add( PROPERTY_GROUP_ID );


        result.add( PROPERTY_GROUP_NAME );


        result.add( PROPERTY_DISPLAY_NAME );


        result.add( PROPERTY_PARENT_GROUP_ID );


        result.add( PROPERTY_GROUP_TYPE );


        result.add( PROPERTY_DESCRIPTION );


        result.add( PROPERTY_GROUP_STATE );

        return result;
    }


    public Object getPropertyValue( String propertyName )
    {
        if ( propertyName.equals( PROPERTY_GROUP_ID ) )
        {
            return groupId;
        }
        if ( propertyName.equals( PROPERTY_GROUP_NAME ) )
        {
            return groupName;
        }
        if ( propertyName.equals( PROPERTY_DISPLAY_NAME ) )
        {
            return displayName;
        }
        if ( propertyName.equals( PROPERTY_PARENT_GROUP_ID ) )
        {
            return parentGroupId;
        }
        if ( propertyName.equals( PROPERTY_GROUP_TYPE ) )
        {
            return groupType;
        }
        if ( propertyName.equals( PROPERTY_DESCRIPTION ) )
        {
            return description;
        }
        if ( propertyName.equals( PROPERTY_GROUP_STATE ) )
        {
            return groupState;
        }
        return super.getPropertyValue( propertyName );
    }


    /**
     * A known name returns true after its setter runs, so tracking behaves as for a direct call.
     * groupType and groupState are cast to Integer, so passing a Long or a BigDecimal throws
     * ClassCastException rather than being converted; null passes every cast and clears the field.
     * Other names return whatever the superclass reports.
     */
    @SuppressWarnings({"unchecked"})
    public boolean setPropertyValue( String propertyName, Object propertyValue )
    {
        if ( propertyName.equals( PROPERTY_GROUP_ID ) )
        {
            setGroupId( (ID<POType.UserGroup>) propertyValue );
            return true;
        }
        if ( propertyName.equals( PROPERTY_GROUP_NAME ) )
        {
            setGroupName( (String) propertyValue );
            return true;
        }
        if ( propertyName.equals( PROPERTY_DISPLAY_NAME ) )
        {
            setDisplayName( (String) propertyValue );
            return true;
        }
        if ( propertyName.equals( PROPERTY_PARENT_GROUP_ID ) )
        {
            setParentGroupId( (ID<POType.UserGroup>) propertyValue );
            return true;
        }
        if ( propertyName.equals( PROPERTY_GROUP_TYPE ) )
        {
            setGroupType( (Integer) propertyValue );
            return true;
        }
        if ( propertyName.equals( PROPERTY_DESCRIPTION ) )
        {
            setDescription( (String) propertyValue );
            return true;
        }
        if ( propertyName.equals( PROPERTY_GROUP_STATE ) )
        {
            setGroupState( (Integer) propertyValue );
            return true;
        }
        return super.setPropertyValue( propertyName, propertyValue );
    }






    /**
     * Replaces the set with a new empty one instead of clearing the old one, so every property
     * reads as unmodified until a setter next changes a value.
     */
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();

        changedProperties = CollectionsFactory.newHashSet();
    }



    /**
     * The superclass always hears the change. Tracking is skipped when both values are
     * equal or both null.
     */
    protected void firePropertyChange( String propName, Object oldValue, Object newValue )
    {
        super.firePropertyChange( propName, oldValue, newValue );

        if ( oldValue==newValue || ( oldValue!=null && oldValue.equals( newValue ) ) )
        {
            return;
        }


        // This path only adds names: changing groupState from 1 to 2 and back to 1 leaves it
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
    
    

    public ID<POType.UserGroup> getGroupId()
    {
        return groupId;
    }

    public void setGroupId( ID<POType.UserGroup> newValue )
    {
        // The old value is captured before the assignment so firePropertyChange can compare it; by
        // the time the event fires, the field already holds newValue.
        ID<POType.UserGroup> oldValue = this.groupId;

        this.groupId = newValue;

        firePropertyChange( PROPERTY_GROUP_ID, oldValue, newValue );
    }



    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName( String newValue )
    {
        String oldValue = this.groupName;

        this.groupName = newValue;

        firePropertyChange( PROPERTY_GROUP_NAME, oldValue, newValue );
    }



    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName( String newValue )
    {
        String oldValue = this.displayName;

        this.displayName = newValue;

        firePropertyChange( PROPERTY_DISPLAY_NAME, oldValue, newValue );
    }



    public ID<POType.UserGroup> getParentGroupId()
    {
        return parentGroupId;
    }

    public void setParentGroupId( ID<POType.UserGroup> newValue )
    {
        ID<POType.UserGroup> oldValue = this.parentGroupId;

        this.parentGroupId = newValue;

        firePropertyChange( PROPERTY_PARENT_GROUP_ID, oldValue, newValue );
    }



    public Integer getGroupType()
    {
        return groupType;
    }

    public void setGroupType( Integer newValue )
    {
        // Integer.equals compares by value, so setting 3 over an existing 3 still notifies the
        // superclass but marks nothing, even when the two boxes are distinct objects.
        Integer oldValue = this.groupType;

        this.groupType = newValue;

        firePropertyChange( PROPERTY_GROUP_TYPE, oldValue, newValue );
    }



    public String getDescription()
    {
        return description;
    }

    public void setDescription( String newValue )
    {
        String oldValue = this.description;

        this.description = newValue;

        firePropertyChange( PROPERTY_DESCRIPTION, oldValue, newValue );
    }



    public Integer getGroupState()
    {
        return groupState;
    }

    public void setGroupState( Integer newValue )
    {
        Integer oldValue = this.groupState;

        this.groupState = newValue;

        firePropertyChange( PROPERTY_GROUP_STATE, oldValue, newValue );
    }



    public String toString()
    {
        StringBuilder buf = new StringBuilder();


        // Each entry reads name(modified) = value, for example groupId(false) = null,
        // groupName(true) = admins, and the superclass text follows after the last property.
        buf.append( PROPERTY_GROUP_ID ).append( "(" ).append( isPropertyModified( PROPERTY_GROUP_ID ) ).append( ") = " ).append( groupId );

        buf.append( ", " ).append( PROPERTY_GROUP_NAME ).append( "(" ).append( isPropertyModified( PROPERTY_GROUP_NAME ) ).append( ") = " ).append( groupName );

        buf.append( ", " ).append( PROPERTY_DISPLAY_NAME ).append( "(" ).append( isPropertyModified( PROPERTY_DISPLAY_NAME ) ).append( ") = " ).append( displayName );

        buf.append( ", " ).append( PROPERTY_PARENT_GROUP_ID ).append( "(" ).append( isPropertyModified( PROPERTY_PARENT_GROUP_ID ) ).append( ") = " ).append( parentGroupId );

        buf.append( ", " ).append( PROPERTY_GROUP_TYPE ).append( "(" ).append( isPropertyModified( PROPERTY_GROUP_TYPE ) ).append( ") = " ).append( groupType );

        buf.append( ", " ).append( PROPERTY_DESCRIPTION ).append( "(" ).append( isPropertyModified( PROPERTY_DESCRIPTION ) ).append( ") = " ).append( description );

        buf.append( ", " ).append( PROPERTY_GROUP_STATE ).append( "(" ).append( isPropertyModified( PROPERTY_GROUP_STATE ) ).append( ") = " ).append( groupState );


        buf.append( ", " ).append( super.toString() );

        return buf.toString();
    }


    /**
     * Adds one child per property in declaration order, from groupId to groupState, before the
     * superclass adds its own, so these elements come first under root.
     */
    public void toXML( Element root )
    {

        root.addContent( createElementWithContent( PROPERTY_GROUP_ID, groupId ) );

        root.addContent( createElementWithContent( PROPERTY_GROUP_NAME, groupName ) );

        root.addContent( createElementWithContent( PROPERTY_DISPLAY_NAME, displayName ) );

        root.addContent( createElementWithContent( PROPERTY_PARENT_GROUP_ID, parentGroupId ) );

        root.addContent( createElementWithContent( PROPERTY_GROUP_TYPE, groupType ) );

        root.addContent( createElementWithContent( PROPERTY_DESCRIPTION, description ) );

        root.addContent( createElementWithContent( PROPERTY_GROUP_STATE, groupState ) );


        super.toXML( root );
    }


    /**
     * Copies the six properties other than groupId, parentGroupId included, through their setters,
     * after handing over this object's versioning context. Because the setters are used, the
     * clone's own change tracking sees each copied value that differs from what the new instance
     * held.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        UserGroup cloning = new UserGroup();
        cloning.setVersioningContext( getVersioningContext() );



        cloning.setGroupName( this.groupName );

        cloning.setDisplayName( this.displayName );

        cloning.setParentGroupId( this.parentGroupId );

        cloning.setGroupType( this.groupType );

        cloning.setDescription( this.description );

        cloning.setGroupState( this.groupState );

        // setRecordState runs after every setter, so the value 1 is the state the clone holds when
        // it is returned.
        cloning.setRecordState( 1 );

        return cloning;
    }

}
