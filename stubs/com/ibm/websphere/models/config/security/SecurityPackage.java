/*
 * Stand-in for the application server's security configuration model package, which is not
 * rebuilt: an empty EMF package that callers initialise before reading configuration objects.
 */
package com.ibm.websphere.models.config.security;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;

public interface SecurityPackage {

    EPackage eINSTANCE = Init.create("security");

    /** Builds the named empty package. */
    final class Init {
        private Init() {
        }

        public static EPackage create(String name) {
            EPackage p = EcoreFactory.eINSTANCE.createEPackage();
            p.setName(name);
            return p;
        }
    }
}
