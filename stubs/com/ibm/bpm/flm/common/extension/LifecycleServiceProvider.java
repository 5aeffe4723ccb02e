/*
 * Stand-in for the API of the host lifecycle manager that loads lifecycle service providers (not served by any registry).
 */
package com.ibm.bpm.flm.common.extension;

import com.ibm.bpm.flm.common.FLMException;
import com.ibm.bpm.flm.common.ProcessApp;
import com.ibm.bpm.flm.common.ProviderRole;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * What the lifecycle manager asks of a provider it has loaded.
 */
public interface LifecycleServiceProvider {

	void activateProcessApp(ProcessApp processApp) throws FLMException;

	void archiveProcessApp(ProcessApp processApp) throws FLMException;

	void deactivateProcessApp(ProcessApp processApp) throws FLMException;

	void exportProcessApp(ProcessApp processApp, File outputFile) throws FLMException;

	void importProcessApp(File inputFile) throws FLMException;

	void installProcessApp(ProcessApp processApp, Map<String, Object> deployProperties) throws FLMException;

	void installProcessApp(File processAppInstallPackage, String snapshotId, Map<String, Object> deployProperties) throws FLMException;

	void restoreProcessApp(ProcessApp processApp) throws FLMException;

	void stopProcessApp(ProcessApp processApp) throws FLMException;

	void uninstallProcessApp(ProcessApp processApp) throws FLMException;

	void updateTrackingDefinitions(ProcessApp processApp) throws FLMException;

	List<ProviderRole> getProviderRoles();
}
