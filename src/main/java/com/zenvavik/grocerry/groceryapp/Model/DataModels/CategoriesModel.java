package com.zenvavik.grocerry.groceryapp.Model.DataModels;

/**
 * A category: its shown name and its id, which the id field calls numOfSongs as Album does.
 */
public class CategoriesModel {

    private String name;
    private int numOfSongs;

    public CategoriesModel(String name, int numOfSongs) {
        this.name = name;
        this.numOfSongs = numOfSongs;
    }

    public String getName() {
        return name;
    }

    public int getNumOfSongs() {
        return numOfSongs;
    }

    /**
     * Spinners backed by an ArrayAdapter show this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
