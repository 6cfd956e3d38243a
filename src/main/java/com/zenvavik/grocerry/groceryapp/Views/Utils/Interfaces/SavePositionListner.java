package com.zenvavik.grocerry.groceryapp.Views.Utils.Interfaces;

import com.zenvavik.grocerry.groceryapp.Model.DataModels.Album;

import java.util.List;

/**
 * Keeps the categories' order after a card was dragged.
 */
public interface SavePositionListner {

    void SaveDropListners(List<Album> albumList);
}
