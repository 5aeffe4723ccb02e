/*
 * Serializable bean that describes a favorite item and builds its display label. rename composes
 * the label from itemName plus whichever of type, project, branch, snapshot and guid are flagged
 * for display, then stores it through setDisplayName, which also derives a shortened name. Setting
 * names or flags does not refresh the label; rename must be called after they change. The fields
 * are package-private, so classes in the same package can set them without the setters.
 */
package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

public class FavoriteDetails implements Serializable {

    /**
     * Base of the label; rename throws NullPointerException if it is null when rename runs.
     */
    String itemName;
    String displayName;
    String abbreviatedName;
    ID<POType.Favorite> id;

    ID<POType.Project> projectId;
    String      projectName;
    ID<POType.Branch> branchId;
    String     branchName;
    ID<POType.Snapshot> snapshotId;
    ID<POType.Favorite> favoriteId;
    String      snapshotName;
    String      guid;
    String      type;
    /**
     * All five show flags default to false, in which case rename yields itemName unchanged.
     */
    boolean     showProject = false;
    boolean     showBranch = false;
    boolean     showSnapshot = false;
    boolean     showGuid = false;
    boolean     showType = false;

    Reference   itemRef;
    Integer        exposedServiceType;
    Integer        exposedBPDType;
    boolean     isTip;

    public boolean isShowProject() {
        return showProject;
    }

    public void setShowProject(boolean showProject) {
        this.showProject = showProject;
    }

    public boolean isShowBranch() {
        return showBranch;
    }

    public void setShowBranch(boolean showBranch) {
        this.showBranch = showBranch;
    }

    public boolean isShowSnapshot() {
        return showSnapshot;
    }

    public void setShowSnapshot(boolean showSnapshot) {
        this.showSnapshot = showSnapshot;
    }

    public boolean isShowGuid() {
        return showGuid;
    }

    public void setShowGuid(boolean showGuid) {
        this.showGuid = showGuid;
    }

    public boolean isShowType() {
        return showType;
    }

    public void setShowType(boolean showType) {
        this.showType = showType;
    }


    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getSnapshotName() {
        return snapshotName;
    }

    public void setSnapshotName(String snapshotName) {
        this.snapshotName = snapshotName;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ID<POType.Favorite> getId() {
        return id;
    }

    public void setId(ID<POType.Favorite> id) {
        this.id = id;
    }

    /**
     * Builds the label in a fixed order. It starts with itemName, then adds a space and type when
     * showType is set. Then come the flagged project, branch, snapshot and guid names, joined by
     * commas with no spaces, inside parentheses. For example, itemName "Order" with showType and
     * type "Service", showBranch with branchName "Main", and showGuid with guid "g1" gives "Order
     * Service (Main,g1)". A flagged field that is null appears as the text "null".
     */
    public void rename () {
        // Tracks whether an entry is already inside the parentheses, so a comma is written only
        // between entries.
        boolean added = false;
        StringBuilder newName = new StringBuilder(itemName);
        if (showType){
            newName.append(" ").append(type);
        }
        // Parentheses are added only when at least one of these four flags is set; showType alone
        // adds no brackets.
        if (showProject || showBranch || showSnapshot || showGuid){
            newName.append(" (");
            if (showProject){
                newName.append(projectName);
                added = true;
            }
            if (showBranch){
                if (added){
                    newName.append(",").append(branchName);
                }
                else {
                    newName.append(branchName);
                    added = true;
                }

            }

            if (showSnapshot){
                if (added){
                    newName.append(",").append(snapshotName);
                }
                else {
                    newName.append(snapshotName);
                    added = true;
                }
            }

            // Guid is the last entry, so added need not be set after it.
            if (showGuid){
                if (added){
                    newName.append(",").append(guid);
                }
                else {
                    newName.append(guid);
                }
            }
            newName.append (")");
        }

        setDisplayName(newName.toString());
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        // A label over 22 characters is cut to its first 20 plus "...", giving 23 characters; a
        // 22-character label is kept whole. A null displayName throws NullPointerException here.
        this.abbreviatedName = displayName.length() > 22 ? displayName.substring(0,20) + "..." : displayName;
    }

    public String getAbbreviatedName() {
        return abbreviatedName;
    }

    public Reference getItemRef() {
        return itemRef;
    }

    public void setItemRef(Reference itemRef) {
        this.itemRef = itemRef;
    }

    public Integer getExposedServiceType() {
        return exposedServiceType;
    }

    /**
     * Sets exposedServiceType only; exposedBPDType has its own setter.
     */
    public void setExposedServiceType(Integer exposedType) {
        this.exposedServiceType = exposedType;
    }

    public boolean isTip() {
        return isTip;
    }

    public void setTip(boolean tip) {
        isTip = tip;
    }

    public ID<POType.Project> getProjectId() {
        return projectId;
    }

    public void setProjectId(ID<POType.Project> projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }

    public void setSnapshotId(ID<POType.Snapshot> snapshotId) {
        this.snapshotId = snapshotId;
    }

    public ID<POType.Favorite> getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(ID<POType.Favorite> favoriteId) {
        this.favoriteId = favoriteId;
    }

    public ID<POType.Branch> getBranchId() {
        return branchId;
    }

    public void setBranchId(ID<POType.Branch> branchId) {
        this.branchId = branchId;
    }

    public Integer getExposedBPDType() {
        return exposedBPDType;
    }

    public void setExposedBPDType(Integer exposedBPDType) {
        this.exposedBPDType = exposedBPDType;
    }
}
