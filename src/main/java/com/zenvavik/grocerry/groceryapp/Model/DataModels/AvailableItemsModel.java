package com.zenvavik.grocerry.groceryapp.Model.DataModels;

/**
 * One row of the catalog of known items, with its category, all kept as Strings.
 */
public class AvailableItemsModel {

    private String id;
    private String item_name;
    private String cat_name;
    private String cat_id;

    public AvailableItemsModel(String id, String item_name, String cat_name, String cat_id) {
        this.id = id;
        this.item_name = item_name;
        this.cat_name = cat_name;
        this.cat_id = cat_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    /**
     * The search field's suggestions show, filter on and copy this text.
     */
    @Override
    public String toString() {
        return item_name;
    }
}
