/*
 * Holds one grocery item as plain mutable state and also acts as a Comparator that orders items by
 * category id. Most values, including price, sale and visibility flags, are kept exactly as the
 * strings given; only the purchased count is an int and the checked mark a boolean. Any instance
 * sorts the same way, because compare reads only its two arguments.
 */
package com.zenvavik.grocerry.groceryapp.Model.DataModels;

import java.util.Comparator;

public class Items implements Comparator<Items> {

    /**
     * None of these is validated, so a null or malformed value passes through untouched to whoever
     * reads it.
     */
    private String item_id, cat_id, cat_name, created_at, item_name;
    private int item_purchased;
    private String item_quantity;
    private String item_price;
    private String is_sale;
    private String isvisible;

    public String getIsvisible() {
        return isvisible;
    }

    public void setIsvisible(String isvisible) {
        this.isvisible = isvisible;
    }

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
     * Assigns every field except isChecked, which keeps its default of false until setChecked is
     * called. It also takes parent_id, itme_key and isdeleted, which are declared further down the
     * class.
     */
    public Items(String item_id, String cat_id,
                 String cat_name,
                 String created_at,
                 String item_name,
                 int item_purchased,
                 String item_quantity, String parent_id, String
                         itme_key,
                 String isdeleted, String item_price, String is_sale, String isvisible
    ) {
        this.item_id = item_id;
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        this.created_at = created_at;
        this.item_name = item_name;
        this.item_purchased = item_purchased;
        this.item_quantity = item_quantity;
        this.item_price = item_price;
        this.parent_id = parent_id;
        this.itme_key = itme_key;
        this.isdeleted = isdeleted;
        this.is_sale = is_sale;
        this.isvisible = isvisible;
    }

    /**
     * Leaves every String null, item_purchased at 0 and isChecked false. A caller must fill the
     * fields through setters before using compare or parsing any of them.
     */
    public Items() {

    }

    private String parent_id, itme_key, isdeleted;
    /**
     * Selection mark that is changed only through setChecked; no constructor takes it.
     */
    private boolean isChecked;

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

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getItme_key() {
        return itme_key;
    }

    public void setItme_key(String itme_key) {
        this.itme_key = itme_key;
    }

    public String getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(String isdeleted) {
        this.isdeleted = isdeleted;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Orders by cat_id with String.compareTo, so the order is lexicographic, not numeric. For ids
     * "10" and "9", '1' is compared against '9', so "10" comes first. A null cat_id on either item
     * throws NullPointerException. Items with equal cat_id compare as 0 and keep their relative
     * order under a stable sort such as Collections.sort.
     */
    @Override
    public int compare(Items items, Items t1) {
        String items1 = items.getCat_id();
        String items2 = t1.getCat_id();

        return items1.compareTo(items2);

    }
}
