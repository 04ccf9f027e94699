/*
 * Plain data holder for one award record. Each field is written and read only through its own
 * setter and getter, with no validation, defaults or derived values, so every field stays null
 * until its setter is called.
 */
package com.syderia.idareto;

public class ModelAwards {
    /* Class attributes */
    private Long id;
    /**
     * Icon names are kept as plain strings; nothing in this class resolves them to drawables or
     * checks that they exist.
     */
    private String icon;
    private String iconSmall;
    private Long fkSkill;
    private Integer level;


    /**
     * Setters
     */
    public void setId(Long id) {
        this.id = id;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public void setIconSmall(String iconSmall) {
        this.iconSmall = iconSmall;
    }
    public void setFkSkill(Long fkSkill) {
        this.fkSkill = fkSkill;
    }
    public void setLevel(Integer level) {
        this.level = level;
    }

    /**
     * Getters
     */
    public Long getId() {
        return id;
    }
    public String getIcon() {
        return icon;
    }
    public String getIconSmall() {
        return iconSmall;
    }
    public Long getFkSkill() {
        return fkSkill;
    }
    public Integer getLevel() {
        return level;
    }
}
