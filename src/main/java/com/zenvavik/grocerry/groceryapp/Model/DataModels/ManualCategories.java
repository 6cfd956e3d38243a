package com.zenvavik.grocerry.groceryapp.Model.DataModels;

/**
 * One node under <userId>/MANUALCTEGORY: a category of the user's own. isdelted is "0" while it
 * is live and "1" once deleted.
 */
public class ManualCategories {

    private String cat_id;
    private String cat_name;
    private String isdelted;
    private String cat_pic_url;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getIsdelted() {
        return isdelted;
    }

    public void setIsdelted(String isdelted) {
        this.isdelted = isdelted;
    }

    public String getCat_pic_url() {
        return cat_pic_url;
    }

    public void setCat_pic_url(String cat_pic_url) {
        this.cat_pic_url = cat_pic_url;
    }
}
