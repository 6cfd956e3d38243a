/*
 * Holds one search class record made of an id, a name, a key and a category id, and takes its
 * equality and hash from the id alone.
 */
package com.zenvavik.grocerry.groceryapp.Model.DataModels;

public class SearchClassesModel {

    public String Class_id , Class_name , Class_key ,Cat_id;

    public SearchClassesModel(String class_id, String class_name, String class_key, String cat_id) {
        Class_id = class_id;
        Class_name = class_name;
        Class_key = class_key;
        Cat_id = cat_id;
    }

    public String getClass_id() {
        return Class_id;
    }

    public void setClass_id(String class_id) {
        Class_id = class_id;
    }

    public String getClass_name() {
        return Class_name;
    }

    public void setClass_name(String class_name) {
        Class_name = class_name;
    }

    public String getClass_key() {
        return Class_key;
    }

    public void setClass_key(String class_key) {
        Class_key = class_key;
    }

    public String getCat_id() {
        return Cat_id;
    }

    public void setCat_id(String cat_id) {
        Cat_id = cat_id;
    }

    /**
     * Returns only the name, so anything that renders this object through toString shows
     * Class_name.
     */
    @Override
    public String toString() {
        return Class_name;
    }


    /**
     * Two models are equal when their Class_id strings match. A null Class_id on the other model
     * throws NullPointerException.
     */
    @Override
    public boolean equals( Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof SearchClassesModel)) return false;
        return  ((SearchClassesModel) obj).getClass_id().equals(this.getClass_id());
    }

    /**
     * Parses the id as an int, so equal ids give equal hashes; for example, id "12" hashes to 12.
     * A non-numeric or null id throws NumberFormatException.
     */
    @Override
    public int hashCode() {
        return Integer.parseInt(this.getClass_id());
    }
}
