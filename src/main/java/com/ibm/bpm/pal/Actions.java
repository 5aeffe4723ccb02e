package com.ibm.bpm.pal;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Queries a container's state and the actions allowed from it, both in the repository and on a
 * process server.
 */
public interface Actions
{

	/**
	 * Public static common parameter names. 
	 */
	public static class Parameters
	{
		/**
		 * Only this key and SKIP_ADVANCED_TRANSITION are final. The other keys are mutable
		 * statics, so their value is whatever was last assigned to them.
		 */
		public static final String DEPLOY_MODE = "DEPLOY_MODE";
		public static final String SKIP_ADVANCED_TRANSITION = "SKIP_ADVANCED_TRANSITION";		
		/**
		 * Each key's text equals its field name, e.g. ProjectName is "ProjectName". Map lookups
		 * depend on that exact text.
		 */
		public static String ProjectName = "ProjectName";
		public static String ProjectShortName = "ProjectShortName";
		public static String ProjectDescription = "ProjectDescription";
		public static String TrackName = "TrackName";
		public static String TrackDescription = "TrackDescription";
		public static String SnapshotName = "SnapshotName";
		public static String SnapshotDescription = "SnapshotDescription";
		public static String ExportFilePath = "ExportFilePath"; 
		public static String InstallationPackageFilePath = "InstallationPackageFilePath"; 
		public static String File = "File";
		public static String TimeOut = "TimeOut";
		public static String MigrationInstructions = "MigrationInstructions";
		public static String MigrationInstructions_SnapshotDeployInternal = "MigrationInstructions_SnapshotDeployInternal";
		public static String Server = "Server";
		public static String ChildContainer = "ChildContainer";
		public static String OldAcronym = "OldAcronym";
		public static String NewAcronym = "NewAcronym";
		public static String RepositoryState = "RepositoryState";
		/**
		 * Under this key getStateAndPossibleActions stores a Set<Action>, paired with the value
		 * under RepositoryState.
		 */
		public static String PossibleActions_RepositoryState = "PossibleActions_RepositoryState";
		public static String DynamicState = "DynamicState"; 		
		/**
		 * Pairs with DynamicState and holds the actions possible on the process server, as
		 * described for getStateAndPossibleActions.
		 */
		public static String PossibleActions_DynamicState = "PossibleActions_DynamicState"; 
		public static String Deployment_Error = "Deployment_Error"; 
		public static String Deployment_Warning = "Deployment_Warning"; ; 
		
	}
	
	/**
	 * Retrieves the state and possible actions of the container.
	 *  
	 * @param container
	 * 			The container that contains the states and possible actions represented by the container. 
	 * @returns 
	 * 			Map <String, Object> where key Parameters.RepositoryState has the repository state
	 * 			and key Parameters.PossibleActions_RepositoryState has a Set<Action> indicating what actions
	 * 			can be performed on this container in the repository.
	 * 			If the container represents an process app container or toolkit container which is also 
	 * 			deployed to a process server, then the key Parameters.DynamicState has 
	 * 			Set of containers on the process server with the key being Parameters.PossibleActions_DynamicState  
	 * 			which indicates what actions can be performed on this container on the process server.
	 *
	 * @throws PALException
	 * 			If something goes wrong.
	 * 
	 */
	public Map<String, Object> getStateAndPossibleActions(Container container) throws PALException;

	/**
	 * Retrieves the state and possible actions to the given list of containers.
	 *  
	 * @param containerList
	 * 			The containers whose states and possible actions are retrieved. 
	 * @returns 
	 * 			Map <Container, Map<String, Object>> where each container has the a Map<String, Object> 
	 * 			returned by getStateAndPossibleActions
	 * @throws PALException
	 * 			If something goes wrong.
	 * 
	 */
	public Map<Container, Map<String, Object>> getStateAndPossibleActions(List<Container> containerList) throws PALException;
	
	/**
	 * Retrieves the state of the given container. 
	 * 
	 * @param container
	 * 			The container that is be used to retrieve the state.
	 * @returns 
	 * 			The state of the container
	 * 
	 * @throws  PALException If any communication errors AND
	 * 					       If the Container is not found
	 * @deprecate
	 * 			Replaced by {@link #getStateAndPossibleActions(Container)}
	 */
	@Deprecated 
	public State getState(Container container) throws PALException;
	
	
	/** 
	 * To get possible actions that can be performed based on the container's known state
	 * 
	 * @param container 
	 * 			The container to get the list of actions that the state represented by container can transition to this next state.
	 * @return
	 * 			The possible actions that be applied to this container. 
	 * @throws PALException
	 * 			If something goes wrong.
	 * @deprecate
	 * 			Replaced by {@link #getStateAndPossibleActions(Container)}
	 */
	@Deprecated 
	public Set<Action> getPossibleActions(Container container) throws PALException;
	
	
}
