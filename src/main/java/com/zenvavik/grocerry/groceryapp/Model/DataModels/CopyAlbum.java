/*
 * Mutable bean with the same seven fields, constructors and accessors as Album, but a separate
 * type, so an instance of one cannot be passed where the other is expected. Values move between
 * them only by copying each field through getters and setters or the full constructor; nothing
 * here does that copying.
 */
package com.zenvavik.grocerry.groceryapp.Model.DataModels;

public class CopyAlbum {
    private String name;
    private int categoryId;
    private int thumbnail;


    private boolean is_edit_mode;
    private String manual_category_pic_url;
    private boolean is_manual_category;
    private String is_delted;
    /**
     * Creates an instance with null strings, zero ints and false flags for later filling through
     * setters.
     */
    public CopyAlbum() {
    }

    /**
     * Stores each argument unchanged; the two int parameters share a type, so their order must
     * match this signature.
     */
    public CopyAlbum(String name, int categoryId, int thumbnail, boolean is_edit_mode, String manual_category_pic_url, boolean is_manual_category, String is_delted) {
        this.name = name;
        this.categoryId = categoryId;
        this.thumbnail = thumbnail;
        this.is_edit_mode = is_edit_mode;
        this.manual_category_pic_url = manual_category_pic_url;
        this.is_manual_category = is_manual_category;
        this.is_delted = is_delted;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isIs_edit_mode() {
        return is_edit_mode;
    }

    public void setIs_edit_mode(boolean is_edit_mode) {
        this.is_edit_mode = is_edit_mode;
    }

    public String getManual_category_pic_url() {
        return manual_category_pic_url;
    }

    public void setManual_category_pic_url(String manual_category_pic_url) {
        this.manual_category_pic_url = manual_category_pic_url;
    }

    public boolean isIs_manual_category() {
        return is_manual_category;
    }

    public void setIs_manual_category(boolean is_manual_category) {
        this.is_manual_category = is_manual_category;
    }

    /**
     * Deletion marker kept as a String, unlike the boolean flags beside it, and null until set.
     */
    public String getIs_delted() {
        return is_delted;
    }

    public void setIs_delted(String is_delted) {
        this.is_delted = is_delted;
    }
}
