/*
 * Stand-in for the application server's JDBC resource model package, which is not rebuilt: an
 * empty EMF package that callers initialise before reading configuration objects.
 */
package com.ibm.ejs.models.base.resources.jdbc;

import com.ibm.websphere.models.config.security.SecurityPackage;

import org.eclipse.emf.ecore.EPackage;

public interface JdbcPackage {

    EPackage eINSTANCE = SecurityPackage.Init.create("jdbc");
}
