/*
 * Holds one item returned by a search, with its category, quantity, price, sale flag and a search
 * key, and acts as a Comparator that groups results by category id. Values are kept as the strings
 * given, apart from the int purchased count. compare ignores the instance it is called on, so any
 * instance can serve as the comparator.
 */
package com.zenvavik.grocerry.groceryapp.Model.DataModels;

import java.util.Comparator;

public class SearchModel implements Comparator<SearchModel> {


    private String item_id, cat_id, cat_name, created_at, item_name;
    private int item_purchased;
    private String item_quantity;
    private String search_item_key;
    private String item_price;

    public String getIs_sale() {
        return is_sale;
    }

    public void setIs_sale(String is_sale) {
        this.is_sale = is_sale;
    }

    public String getItem_price() {
        return item_price;
    }

    public void setItem_price(String item_price) {
        this.item_price = item_price;
    }

    /**
     * Declared after its accessors, but the full constructor sets it like every other field.
     */
    private String is_sale;

    /**
     * Copies all ten values straight into fields without any checks.
     */
    public SearchModel(String item_id, String cat_id, String cat_name, String created_at, String item_name, int item_purchased, String item_quantity, String search_item_key, String item_price, String is_sale) {
        this.item_id = item_id;
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        this.created_at = created_at;
        this.item_name = item_name;
        this.item_purchased = item_purchased;
        this.item_quantity = item_quantity;
        this.search_item_key = search_item_key;
        this.item_price = item_price;
        this.is_sale = is_sale;
    }

    /**
     * Leaves every field at its default, null for strings and 0 for item_purchased, to be filled
     * through setters.
     */
    public SearchModel() {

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

    public String getSearch_item_key() {
        return search_item_key;
    }

    public void setSearch_item_key(String search_item_key) {
        this.search_item_key = search_item_key;
    }


    /**
     * Compares cat_id strings lexicographically, so "2" sorts after "10" because '2' is greater
     * than '1'. Returns zero for equal categories. A null cat_id on either side throws
     * NullPointerException.
     */
    @Override
    public int compare(SearchModel searchModel, SearchModel t1) {
        String items1 = searchModel.getCat_id();
        String items2 = t1.getCat_id();

        int re = items1.compareTo(items2);

        return re;
    }
}
