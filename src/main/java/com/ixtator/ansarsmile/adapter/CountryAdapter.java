package com.ixtator.ansarsmile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.model.Country;
import com.ixtator.ansarsmile.util.LASession;

import java.util.ArrayList;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    /**
     * Not copied; changes to the caller's list show up here once the adapter is notified.
     */
    private ArrayList<Country> Countries;
    Context context;

    public CountryAdapter(ArrayList<Country> countries, Context context) {

        this.Countries = countries;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // Get the current listener on the item
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    // Define the listener interface
    public interface OnItemClickListener {
        void onItemClick(ViewHolder itemView, int position);
    }

    // Provide a direct reference to each of the views with data items
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Button countryName;
        private CountryAdapter countryAdapter;

        public ViewHolder(View view, final CountryAdapter adapter) {
            super(view);
            countryAdapter = adapter;
            countryName = view.findViewById(R.id.country_btn);
            // The click is bound to the button rather than the row, because the button takes the
            // touch before the row would see it.
            countryName.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            OnItemClickListener listener = countryAdapter.getOnItemClickListener();
            if (listener != null) {
                // getAdapterPosition() can be NO_POSITION (-1) while the layout is being updated,
                // so listeners should check it before indexing.
                listener.onItemClick(ViewHolder.this, getAdapterPosition());
            }
        }
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public CountryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View categoryView = inflater.inflate(R.layout.item_country_btn, viewGroup, false);

        // Return a new holder instance
        CountryAdapter.ViewHolder viewHolder = new CountryAdapter.ViewHolder(categoryView, this);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(CountryAdapter.ViewHolder viewHolder, int position) {
        Country country = Countries.get(position);
        // Every row's text is forced to white regardless of the layout's styling.
        viewHolder.countryName.setTextColor(Color.parseColor("#FFFFFF"));
        // Any language value other than exactly "English" shows the Arabic name.
        if (LASession.getInstance().getLanguage(context).equals("English"))
            viewHolder.countryName.setText(country.getCountryNameEng());
        else
            viewHolder.countryName.setText(country.getCountryNameArab());
    }
    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return Countries.size();
    }
}
