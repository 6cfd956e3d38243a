/*
 * Lets a row ask its host to start dragging that row's ViewHolder.
 */
package com.zenvavik.grocerry.groceryapp.Views.Utils.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Starts dragging a row.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
