package com.syderia.idareto;

/**
 * Holder for one skill row; challenges and awards refer to it by id.
 */
public class ModelSkills {

    /* Class attributes */
    private Integer id;
    private String name;
    private String description;
    private String icon;
    /**
     * The icon fields are drawable names, looked up by name.
     */
    private String iconSmall;
    private Integer sortPriority;
    private String comments;


    /* Public methods -------------------------------------- */
    /**
     * Setters
     */
    public void setId(Integer id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public void setIconSmall(String iconSmall) {
        this.iconSmall = iconSmall;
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
    public Integer getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getDescription() {
        return description;
    }
    public String getIconSmall() {
        return iconSmall;
    }
}
