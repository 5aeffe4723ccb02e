/*
 * Declares the remote EJB view of environment data. Callers read and write environment variables
 * inside a VersioningContext, either by plain name or by a typed Reference to the variable.
 * Lookups come in several scopes: the context itself, a named toolkit, the children of a name and
 * the parent of a variable. Other calls report the server's environment type, its capability and
 * whether it is a repository, and one call sets a basic environment type.
 */
package com.alvilin.server.ejb.environment;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.AdminEnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import javax.ejb.EJBObject;

/**
 * Remote EJB interface. Every method declares RemoteException so transport failures stay distinct
 * from AlraNoException business errors.
 */
public interface EnvironmentServices extends EJBObject
{
   public EnvironmentType getServerEnvironment() throws RemoteException, AlraNoException;
   public String getNamedValue( VersioningContext context, String name )
      throws RemoteException, AlraNoException;
   public String getVariableValue( VersioningContext context, Reference<POType.EnvironmentVariable> var )
      throws RemoteException, AlraNoException;

   public void setNamedValue( VersioningContext context, String name, String value )
      throws RemoteException, AlraNoException;
   public void setValue( VersioningContext versionContext, Reference<POType.EnvironmentVariable> var, String value )
      throws RemoteException, AlraNoException;

   /**
    * Returns the variable together with its typed Reference. A caller can later hand that
    * Reference to getVariableValue or setValue instead of passing the name again.
    */
   public Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> lookupVariable( VersioningContext context, String name )
      throws RemoteException, AlraNoException;
   public EnvironmentVariable lookupVariableInContext( VersioningContext context, String name )
      throws RemoteException, AlraNoException;
   /**
    * Gives the same pair shape as lookupVariable, but takes a toolkit name in addition to the
    * variable name.
    */
   public Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> lookupVariableInToolkit( VersioningContext context,
         String toolkitName, String name )
      throws RemoteException, AlraNoException;
   public Set<EnvironmentVariable> lookupChildrenInContext( VersioningContext context, String name )
      throws RemoteException,AlraNoException;
   public EnvironmentVariable getParent( VersioningContext context, EnvironmentVariable var )
      throws RemoteException, AlraNoException;


   public List<AdminEnvironmentVariable> getAdminEnvironmentVariables( VersioningContext versionContext )
      throws RemoteException, AlraNoException;


   public boolean isRepository()
      throws RemoteException, AlraNoException;
   

   /**
    * Takes EnvironmentType.BasicType, a nested type of the EnvironmentType that
    * getServerEnvironment returns.
    */
   public void setEnvironment(EnvironmentType.BasicType env ) throws RemoteException, AlraNoException;


   public EnvironmentType.Capability getCapability() throws RemoteException, AlraNoException; 
}
