package com.zenvavik.grocerry.groceryapp.Views.Utils;

/**
 * Tells a parent row that one of its nested items was checked (1) or unchecked (0).
 */
public interface INestedClicked {

    void onNestedItemClicked(int parent_id, int is_purchased);
}
