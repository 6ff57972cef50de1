/*
 * Realm model for one bookmark: its site URI, its title and text fields, its parent and folder
 * placement, its icon, and sync and modification metadata. Besides plain accessors it has only
 * copyFrom. RealmManager.saveBookmark checks the title and site URI, gives a new entry the next id
 * and position, and adds an autocomplete row unless type is 3.
 */
package com.tk.bit.bitbrowser.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class BookmarkEntry extends RealmObject {

    /**
     * id is not the key. RealmManager.saveBookmark sets it to the highest stored id plus one only
     * when no stored siteURI ends with this URI. Otherwise the id already on the object is written
     * as it is.
     */
    private int id;
    /**
     * In the shown code, type is only compared with 3: saveBookmark skips the autocomplete entry
     * for that value.
     */
    private int type;
    private boolean isDeleted;

    /**
     * hasDupe is one of the fields copyFrom leaves unchanged.
     */
    private boolean hasDupe;
    private int parentId;
    private String parentName;
    private String feedURI;
    /**
     * siteURI is the primary key, so saving an entry with a URI that is already stored overwrites
     * that row. A stored entry's siteURI also becomes the URL of its autocomplete entry.
     */
    @PrimaryKey
    private String siteURI;
    /**
     * pos is set by saveBookmark for a new entry as the highest stored pos plus one. For example,
     * stored positions 0, 4 and 7 give 8. With no bookmarks the maximum reads as 0, so the first
     * entry gets 1.
     */
    private int pos;

    private String title;
    private String description;
    private String tags;
    private String keyword;

    private String folderName;
    private int folderIndex;
    private int iconId;
    private String iconPath;
    private boolean isDeleteable;

    /**
     * lastModified (text) and lastModifiedDate (a Date) are set separately. copyFrom copies both,
     * but only the Date is used, as the last-open time of the bookmark's autocomplete entry.
     */
    private String lastModified;
    private String syncStatus;
    private Date lastModifiedDate;

    /**
     * Realm needs a public no-argument constructor on model classes to create managed instances.
     */
    public BookmarkEntry() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isHasDupe() {
        return hasDupe;
    }

    public void setHasDupe(boolean hasDupe) {
        this.hasDupe = hasDupe;
    }


    public String getFeedURI() {
        return feedURI;
    }

    public void setFeedURI(String feedURI) {
        this.feedURI = feedURI;
    }

    public String getSiteURI() {
        return siteURI;
    }

    public void setSiteURI(String siteURI) {
        this.siteURI = siteURI;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    /**
     * isDeleteable is separate from isDeleted: one is a flag on the entry, the other a state.
     * copyFrom copies both.
     */
    public boolean isDeleteable() {
        return isDeleteable;
    }

    public void setDeleteable(boolean deleteable) {
        isDeleteable = deleteable;
    }

    public int getFolderIndex() {
        return folderIndex;
    }

    public void setFolderIndex(int folderIndex) {
        this.folderIndex = folderIndex;
    }

    /**
     * Copies field values from another entry into this one. hasDupe, keyword, folderIndex,
     * iconPath and syncStatus are not copied, so they keep this object's values. siteURI is the
     * primary key, so copying it gives this object the other entry's identity when saved.
     */
    public void copyFrom(BookmarkEntry from) {
        this.setSiteURI(from.getSiteURI());
        this.setTitle(from.getTitle());
        this.setDeleteable(from.isDeleteable());
        this.setFolderName(from.getFolderName());
        this.setDescription(from.getDescription());
        this.setId(from.getId());
        this.setParentId(from.getParentId());
        this.setParentName(from.getParentName());
        this.setIconId(from.getIconId());
        this.setDeleted(from.isDeleted());
        this.setType(from.getType());
        this.setTags(from.getTags());
        this.setPos(from.getPos());
        this.setFeedURI(from.getFeedURI());
        this.setLastModified(from.getLastModified());
        this.setLastModifiedDate(from.getLastModifiedDate());
    }
}
