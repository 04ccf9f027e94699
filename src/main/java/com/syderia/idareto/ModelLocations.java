/*
 * Data holder for a location record. Its fields are set and read through plain accessors with no
 * validation or defaults, so each stays null until set. ViewBreadcrumbsCompound reads
 * iconBreadcrumbs from a list of these objects to build its row of images.
 */
package com.syderia.idareto;

public class ModelLocations {

    /* Class attributes */
    private Long id;
    private String name;
    /**
     * Stored as an Integer, not a Boolean; the class gives it no meaning and no range check.
     */
    private Integer isSelectable;
    /**
     * Holds a Long that may point at another location. Nothing here checks that such a location
     * exists or guards against cycles.
     */
    private Long fkParent;
    private Integer isActive;
    private String icon;
    /**
     * ViewBreadcrumbsCompound looks this up as "drawable/" plus the value. A name with no matching
     * resource yields id 0, and that location gets no image.
     */
    private String iconBreadcrumbs;
    private String iconSmall;
    private String dateCreated;
    /**
     * Only stored here; no ordering is applied in this class.
     */
    private Integer sortPriority;
    private String comments;


    /* Public methods -------------------------------------- */
    /**
     * Setters
     */
    public void setId(Long id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setIsSelectable(Integer isSelectable) {
        this.isSelectable = isSelectable;
    }
    public void setFkParent(Long fkParent) {
        this.fkParent = fkParent;
    }
    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public void setIconBreadcrumbs(String iconBreadcrumbs) {
        this.iconBreadcrumbs = iconBreadcrumbs;
    }
    public void setIconSmall(String iconSmall) {
        this.iconSmall = iconSmall;
    }
    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }
    public void setSortPriority(Integer sortPriority) {
        this.sortPriority = sortPriority;
    }
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Getters
     */
    public Long getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public Integer getIsSelectable() {
        return isSelectable;
    }
    public Long getFkParent() {
        return fkParent;
    }
    public Integer getIsActive() {
        return isActive;
    }
    public String getIcon() {
        return icon;
    }
    public String getIconBreadcrumbs() {
        return iconBreadcrumbs;
    }
    public String getIconSmall() {
        return iconSmall;
    }
    public String getDateCreated() {
        return dateCreated;
    }
    public Integer getSortPriority() {
        return sortPriority;
    }
    public String getComments() {
        return comments;
    }
}
