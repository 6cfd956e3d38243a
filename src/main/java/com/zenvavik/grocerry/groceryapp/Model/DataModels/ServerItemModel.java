/*
 * Holds one item record as plain mutable string fields covering category, item, parent link,
 * favourite and purchase flags, quantity, price, sale and visibility. It declares no constructor,
 * so an instance starts with every field null and is filled only through its setters. No getter
 * derives or converts anything.
 */
package com.zenvavik.grocerry.groceryapp.Model.DataModels;

public class ServerItemModel {

    /**
     * Every field is a String, including the flags and the numbers, so a caller that needs a
     * number or boolean has to parse the value itself and handle null.
     */
    private String cat_id;
    private String cat_name;
    private String created_date;
    private String is_faviourt;
    private String is_purchase;
    private String isdeleted;
    private String item_id;
    private String item_name;
    private String parent_id;
    private String purchase_quantity;
    /**
     * Price is kept as text with no format rule, so "2.50" and "2,50" are both stored unchanged.
     */
    private String product_price;
    private String is_sale;
    private String isvisible;

    public String getIsvisible() {
        return isvisible;
    }

    /**
     * Stores the argument as is, including null. Like every setter in this class, it checks
     * nothing and does not touch other fields.
     */
    public void setIsvisible(String isvisible) {
        this.isvisible = isvisible;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getIs_sale() {
        return is_sale;
    }

    public void setIs_sale(String is_sale) {
        this.is_sale = is_sale;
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

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getIs_faviourt() {
        return is_faviourt;
    }

    public void setIs_faviourt(String is_faviourt) {
        this.is_faviourt = is_faviourt;
    }

    public String getIs_purchase() {
        return is_purchase;
    }

    public void setIs_purchase(String is_purchase) {
        this.is_purchase = is_purchase;
    }

    public String getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(String isdeleted) {
        this.isdeleted = isdeleted;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getPurchase_quantity() {
        return purchase_quantity;
    }

    public void setPurchase_quantity(String purchase_quantity) {
        this.purchase_quantity = purchase_quantity;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }
}
