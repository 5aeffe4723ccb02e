/*
 * Resolves snapshot ids to branch ids, and branch ids to tip snapshot ids, through the persistence
 * factories. Each snapshot-to-branch pair is cached in one map that every method locks on.
 * getLatestSnapshot feeds that cache, so a later getBranchId for the tip skips the lookup, and
 * resetCache empties it. Checked lookup failures surface as runtime exceptions.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.SnapshotHelper;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.Map;

public class DefaultSnapshotHelper implements SnapshotHelper {

	private Map<ID<com.alvilin.client.persistence.common.POType.Snapshot>, 
		ID<com.alvilin.client.persistence.common.POType.Branch>> map =
			CollectionsFactory.newHashMap();
 /**
  * {@inheritDoc}
  */
	public ID<com.alvilin.client.persistence.common.POType.Branch> 
	getBranchId(ID<com.alvilin.client.persistence.common.POType.Snapshot> snapshotId) {
		// The lock stays held through the factory lookup, so concurrent calls wait behind a miss
		// instead of fetching in parallel.
		synchronized(this.map) {
			ID<com.alvilin.client.persistence.common.POType.Branch> rc = this.map.get( snapshotId);
			if (rc == null) {
				try
				{
					Snapshot snapshot = (Snapshot) SnapshotFactory.getInstance().findQuietlyByPrimaryKey( snapshotId );
					if ( snapshot == null )
					{
						// An unknown snapshot is not cached, so each later call for it repeats the
						// factory lookup.
						return null;
					}
					ID<com.alvilin.client.persistence.common.POType.Branch> branchId = snapshot.getBranchId();
					this.map.put( snapshotId, branchId );
					return branchId;
				}
				catch (AlraNoException e) {
					throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
				}
			}
			return rc;
		}
	}
  /**
   * {@inheritDoc}
   */
	public ID<com.alvilin.client.persistence.common.POType.Snapshot> 
	getLatestSnapshot(ID<com.alvilin.client.persistence.common.POType.Branch> branchId) {
		try
		{
			// The branch lookup runs without holding the lock; only the put below is synchronized.
			Branch branch = (Branch) BranchFactory.getInstance().findQuietlyByPrimaryKey( branchId, false );
			if ( branch == null )
			{
				return null;
			}
			ID<com.alvilin.client.persistence.common.POType.Snapshot> rc = branch.getTipSnapshotId();
			synchronized( this.map ) {
				// Records the tip snapshot against its branch, so getBranchId can answer it from
				// the cache and an older entry for that snapshot is replaced.
				this.map.put( rc, branchId );
			}
			return rc;
		}
		catch ( AlraNoException e )
		{
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void resetCache() {
		synchronized(this.map) {
			// After clearing, every id is fetched from the factories again on its next lookup.
			this.map.clear();
		}
	}
}
