/*
 * Adds nothing to its generated base: both constructors forward, the second passing the owning
 * Contribution.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ContributionPropertyAutoGen;

public class ContributionProperty extends ContributionPropertyAutoGen
{
    public ContributionProperty()
    {
      super();
    }

    public ContributionProperty(Contribution parent)
    {
      super(parent);
    }
}
