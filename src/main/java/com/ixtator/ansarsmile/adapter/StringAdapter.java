/*
 * Supplies spinner rows from a list of strings and inflates a fresh item_spinner view on every
 * call rather than reusing convertView. The closed spinner shows the text with the border hidden,
 * a transparent background and a smaller size. The open drop-down shows each entry in a fixed
 * colour, with row 0 styled differently in black. getCount and getItem read the same list that is
 * passed to the superclass.
 */
package com.ixtator.ansarsmile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixtator.ansarsmile.R;

import java.util.ArrayList;

public class StringAdapter extends ArrayAdapter<String> {

    private ArrayList<String> values;
    private Context context;

    public StringAdapter(Context context, int textViewResourceId,
                          ArrayList<String> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    /**
     * The count comes straight from the list, so the list must not be null.
     */
    public int getCount() {
        return values.size();
    }

    public String getItem(int position) {
        return values.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_spinner, parent, false);
        TextView textView = view.findViewById(R.id.item_text);
        View text_border_view = view.findViewById(R.id.text_border);
        // The border view in item_spinner is hidden only for the closed spinner; drop-down rows
        // keep it.
        text_border_view.setVisibility(View.GONE);

        textView.setText(values.get(position));
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextSize(14);
        textView.setPadding(5, 5, 5, 5);

        if(position==0){
            textView.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
        }
        else
        {
            textView.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_spinner, parent, false);
        TextView textView = view.findViewById(R.id.item_text);
        textView.setText(values.get(position));
        // Every drop-down entry gets this colour except row 0, which the next check overrides to
        // black at 15 sp.
        textView.setTextColor(Color.rgb(41, 168, 151));

        if(position==0){
            textView.setTextSize(15);
            textView.setTextColor(Color.BLACK);
        }
        return view;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever entries move.
        return position;
    }
}
