/*
 * Acts as the eagerly created singleton factory for managed assets. It builds new unsaved
 * instances and runs filter queries through the inherited persistence delegate. It also searches
 * the direct dependencies of a versioning context for one asset by type, name and optional MIME
 * type. findOneLevelDeep builds on findReferenceOneLevelDeep: it resolves the reference that was
 * found and loads the asset, so the caller gets the object and its resolved id together.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.persistence.FindByManagedAssetTypeFilter;
import com.alvilin.utility.WLELoggerUtils;

import java.util.List;
import java.util.logging.Logger;

public class ManagedAssetFactory extends AbstractLibraryPOFactory<POType.ManagedAsset, ManagedAsset> {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = ManagedAssetFactory.class.getName();
    
    /**
     * Created once when the class is initialised and shared by every caller of getInstance,
     * including the search predicate below.
     */
    private static ManagedAssetFactory instance = new ManagedAssetFactory();

    @Override
    protected POType.ManagedAsset getPOType() {
        return POType.ManagedAsset;
    }

    /**
     * @return a new transient instance of ManagedAsset
     */
    @Override
    public ManagedAsset create() {
        // The new asset is returned without a GUID, unlike the metric and org chart factories,
        // which assign one in create.
        ManagedAsset managedAsset = new ManagedAsset();
        return managedAsset; 
    }

    /**
     * @return a new transient instance of ManagedAsset
     */
    public ManagedAsset createManagedAsset() {
        return create();
    }

    public static ManagedAssetFactory getInstance() {
        return instance;
    }

    public List<ManagedAsset> findJarManagedAsset(VersioningContext context) throws AlraNoException {
        // Passes the type code "J" as the only filter criterion, so every asset with that code in
        // the context is returned.
        return psDelegate.findByFilter(context, getPOType(), new FindByManagedAssetTypeFilter("J"));
    }

    public List<ManagedAsset> findJarManagedAsset(VersioningContext context, String mimeType) throws AlraNoException {
        return psDelegate.findByFilter(context, getPOType(), new FindByManagedAssetTypeFilter("J", mimeType));
    }

    public List<ManagedAsset> findManagedAssets(VersioningContext context, String name, ManagedAsset.AssetType assetType, String mimeType) throws AlraNoException {
        // The enum is turned into the stored string code before filtering, so the filter compares
        // against the persisted form and not the enum itself.
        FindByManagedAssetTypeFilter filter = new FindByManagedAssetTypeFilter(ManagedAsset.getStringForAssetType(assetType), mimeType, name);
        return psDelegate.findByFilter(context, getPOType(), filter);
    }

    /**
     * This method performs a breadth first search for the managed asset with the search criteria
     */
    public Reference<POType.ManagedAsset> findReferenceOneLevelDeep(final VersioningContext context, final ManagedAsset.AssetType type, final String name, final String mimeType) throws AlraNoException {
        // Checked up front because the predicate below calls name.equals on every candidate and
        // would otherwise fail inside the search.
        if (name == null) {
            throw new AlraNoException("name must not be null");
        }

        // The predicate is called for each element the helper visits, and the helper's return
        // value is passed straight back; findOneLevelDeep treats a null result as not found.
        return ReferenceHelper.breadthFirstSearch(context, POType.ManagedAsset, new ReferenceHelper.ElementPredicate<POType.ManagedAsset>() {
            @Override
            public boolean visit(DependencyPath path, TWTreeElement<POType.ManagedAsset> element) {
                // only the first dependency level can match
                if (path.length() > 1) {
                    // A path longer than one step means the element is reached through another
                    // dependency, so it is rejected without loading it.
                    return false;
                }

                ManagedAsset asset;
                try {
                    // Each candidate is loaded through a reference built from the visiting path
                    // and the element id, so the asset is read in the versioning scope where it
                    // was found.
                    asset = getInstance().findByPrimaryKey(context, new Reference<POType.ManagedAsset>(path, element.getId()));
                } catch (AlraNoException e) {
                    WLELoggerUtils.logWarning(logger, "process_server.src_clnt.exc.load.managed.asset", new Object[] { element.getId(), e }, e);
                    // A load failure is logged and counted as a non-match, so one unreadable asset
                    // does not stop the search.
                    return false;
                }

                // A null MIME type means any MIME type matches; otherwise all three of type, name
                // and MIME type must be equal.
                if (mimeType != null)
                    return (asset.getAssetType() == type && name.equals(asset.getName()) && mimeType.equals(asset.getMimeType()));
                else
                    return (asset.getAssetType() == type && name.equals(asset.getName()));
            }
        });
    }

    /**
     * This method performs a breadth first search for the managed asset with the search criteria
     */
    public Pair<ManagedAsset, ResolvedID<POType.ManagedAsset>> findOneLevelDeep(VersioningContext context, ManagedAsset.AssetType type, String name, String mimeType) throws AlraNoException {
        if (name == null) {
            throw new AlraNoException("name must not be null");
        }

        Reference<POType.ManagedAsset> assetRef = findReferenceOneLevelDeep(context, type, name, mimeType);
        // When nothing matches, a pair holding two nulls is returned instead of null, so callers
        // must check the first element.
        if (assetRef == null) {
            return new Pair<ManagedAsset, ResolvedID<POType.ManagedAsset>>(null, null);
        }

        // The reference is resolved in the same context before loading, and the resolved id is
        // returned with the asset so callers can reuse it without resolving again.
        ResolvedID<POType.ManagedAsset> resolvedId = Reference.resolve(context, assetRef);
        ManagedAsset asset = getInstance().findByPrimaryKey(resolvedId);

        return new Pair<ManagedAsset, ResolvedID<POType.ManagedAsset>>(asset, resolvedId);
    }
}
