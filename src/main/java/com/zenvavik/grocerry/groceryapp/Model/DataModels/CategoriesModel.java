package com.zenvavik.grocerry.groceryapp.Model.DataModels;

/**
 * A category: its shown name and its id.
 */
public class CategoriesModel {

    private String name;
    private int categoryId;

    public CategoriesModel(String name, int categoryId) {
        this.name = name;
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Spinners backed by an ArrayAdapter show this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
