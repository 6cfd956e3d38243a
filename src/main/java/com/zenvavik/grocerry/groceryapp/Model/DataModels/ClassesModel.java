/*
 * Four-string record of an id, name, key and currency, set together by the only constructor and
 * exposed both as public fields and through accessors.
 */
package com.zenvavik.grocerry.groceryapp.Model.DataModels;

public class ClassesModel {

    public String Class_id;
    public String Class_name;
    public String Class_key;
    public String Class_currency;

    /**
     * As the sole constructor, it means no instance exists without all four values passed, though
     * any of them may be null.
     */
    public ClassesModel(String class_id, String class_name, String class_key, String class_currency) {
        this.Class_id = class_id;
        this.Class_name = class_name;
        this.Class_key = class_key;
        this.Class_currency = class_currency;
    }

    public String getClass_currency() {
        return Class_currency;
    }

    /**
     * No this prefix is needed: the parameter differs from the field in case, and Java names are
     * case-sensitive.
     */
    public void setClass_currency(String class_currency) {
        Class_currency = class_currency;
    }

    public String getClass_id() {
        return Class_id;
    }

    public void setClass_id(String class_id) {
        this.Class_id = class_id;
    }

    public String getClass_name() {
        return Class_name;
    }

    public void setClass_name(String class_name) {
        this.Class_name = class_name;
    }

    public String getClass_key() {
        return Class_key;
    }

    public void setClass_key(String class_key) {
        this.Class_key = class_key;
    }

}
