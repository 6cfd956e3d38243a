/*
 * A plain holder that Firebase's getValue fills from one child under Classes, using the
 * no-argument constructor and the setters. readLists in MainDrawerActivity groups these rows by
 * parent_name and keeps only those whose parent_isdeleted is "0".
 */
package com.zenvavik.grocerry.groceryapp.Model.DataModels;

/**
 * One node under <userId>/Classes: a list of one category. Every field is a String, as written.
 */
public class ServerClassesModel {

    private String cat_id;
    private String parent_id;
    private String parent_name;
    /**
     * Text "0" marks a live list; any other value, or none at all, keeps the row out of the
     * drawer.
     */
    private String parent_isdeleted;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getParent_isdeleted() {
        return parent_isdeleted;
    }

    public void setParent_isdeleted(String parent_isdeleted) {
        this.parent_isdeleted = parent_isdeleted;
    }
}
