/*
 * Holds one favourite list item as plain fields. The constructor sets all of them at once, and
 * getters and setters read or replace them one at a time.
 */
package com.zenvavik.grocerry.groceryapp.Model.DataModels;

public class FaviourtItems {
    private String item_id;


    private String cat_id;
    private String cat_name;
    private String created_at;
    private String item_name;
    /**
     * The only int field; every other value is kept as a String, ids included.
     */
    private int item_purchased;
    private String item_quantity;
    private String fav_parent_id;
    /**
     * Held as a String rather than a boolean, so callers have to compare its text themselves.
     */
    private String is_faviourt_delted;
    private String fav_item_key;

    /**
     * Copies the ten parameters in the order given. There is no check, so a null is stored as it
     * is and later returned by its getter.
     */
    public FaviourtItems(String item_id, String cat_id, String cat_name, String created_at, String item_name, int item_purchased, String item_quantity, String fav_parent_id, String is_faviourt_delted, String fav_item_key) {
        this.item_id = item_id;
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        this.created_at = created_at;
        this.item_name = item_name;
        this.item_purchased = item_purchased;
        this.item_quantity = item_quantity;
        this.fav_parent_id = fav_parent_id;
        this.is_faviourt_delted = is_faviourt_delted;
        this.fav_item_key = fav_item_key;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public int getItem_purchased() {
        return item_purchased;
    }

    public void setItem_purchased(int item_purchased) {
        this.item_purchased = item_purchased;
    }

    public String getItem_quantity() {
        return item_quantity;
    }

    public void setItem_quantity(String item_quantity) {
        this.item_quantity = item_quantity;
    }

    public String getFav_parent_id() {
        return fav_parent_id;
    }

    public void setFav_parent_id(String fav_parent_id) {
        this.fav_parent_id = fav_parent_id;
    }

    public String getIs_faviourt_delted() {
        return is_faviourt_delted;
    }

    public void setIs_faviourt_delted(String is_faviourt_delted) {
        this.is_faviourt_delted = is_faviourt_delted;
    }

    public String getFav_item_key() {
        return fav_item_key;
    }

    public void setFav_item_key(String fav_item_key) {
        this.fav_item_key = fav_item_key;
    }
}
