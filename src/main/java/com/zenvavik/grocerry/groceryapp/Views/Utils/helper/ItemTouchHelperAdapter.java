package com.zenvavik.grocerry.groceryapp.Views.Utils.helper;

/**
 * What an adapter does when an ItemTouchHelper moves, swipes or drops one of its rows.
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    void OnDropListener();
}
