package com.alvilin.data;

import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.ServerFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;

/* 
 * Class to hold a deployment bundle together with its snapshot and target server.
 *
 */
public class DeploymentPackageData implements Serializable {
    /**
     * Held by reference; the array is not copied in or out.
     */
    private byte[] data;
    private ID<POType.Snapshot> snapshotId;
    private ID<POType.Server> serverId;
    private String generatedFileName = null;

    public DeploymentPackageData(byte[] data, ID<POType.Server> serverId, ID<POType.Snapshot> snapshotId) {
        this.data = data;
        this.serverId = serverId;
        this.snapshotId = snapshotId;
    }

    /**
     * Returns deployment bundle
     * @return deployment bundle
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Returns size of deployment bundle
     * @return size of deployment bundle
     */
    public long getLength() {
        // Throws NullPointerException if the bundle was constructed with null data.
        return data.length;
    }

    /**
     * Return Server ID for this deployment
     * @return Server ID
     */
    public ID<POType.Server> getServerId() {
        return serverId;
    }

    /**
     * Return snapshot id associated with the deployment bundle
     * @return snapshot id
     */
    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }

    /**
     * Generate default name for deployment bundle from the snapshot and target server names
     * @return generated name for deployment bundle
     * @throws com.alvilin.core.AlraNoException
     */
    public String generateFileName() throws AlraNoException {
        // Cached after the first call, so a later rename of the snapshot or server is not
        // reflected.
        if (generatedFileName != null) return generatedFileName;
        
        Snapshot snapshot = (Snapshot)SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
        Server server = (Server)ServerFactory.getInstance().findByPrimaryKey(serverId);

        // The names are joined with no separator. For example, snapshot "S1" and server "Dev" give
        // "S1Dev.zip".
        generatedFileName = snapshot.getName() + server.getName() + ".zip";

        return generatedFileName;
    }
}
