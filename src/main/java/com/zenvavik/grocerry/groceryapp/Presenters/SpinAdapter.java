/*
 * Feeds an array of CategoriesModel to an ArrayAdapter, showing each entry's getName() in black
 * both in the closed view and in the drop-down. Count, items and ids all come straight from the
 * array, with the position used as the id.
 */
package com.zenvavik.grocerry.groceryapp.Presenters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvavik.grocerry.groceryapp.Model.DataModels.CategoriesModel;

public  class SpinAdapter extends ArrayAdapter<CategoriesModel> {

    private Context context;
    private CategoriesModel[] values;

    public SpinAdapter(Context context, int textViewResourceId,
                          CategoriesModel[] values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    public int getCount(){
        return values.length;
    }

    public CategoriesModel getItem(int position){
        return values[position];
    }

    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the layout given as textViewResourceId to be a TextView; the superclass
        // text is then replaced with the category's name.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        label.setText(values[position].getName());

        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        label.setText(values[position].getName());

        return label;
    }
}
