package com.ixtator.ansarsmile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.model.FilterItem;
import com.ixtator.ansarsmile.util.LASession;

import java.util.ArrayList;

public class FilterTitleAdapter extends RecyclerView.Adapter<FilterTitleAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private ArrayList<FilterItem> filters;
    private Context context;

    public FilterTitleAdapter(ArrayList<FilterItem> items, Context context) {

        this.filters = items;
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

        /**
         * selectedItem shows the value currently chosen for this filter next to its title.
         */
        private TextView title,selectedItem;
        private FilterTitleAdapter filterTitleAdapter;
        public ViewHolder(View view, final FilterTitleAdapter adapter) {
            super(view);
            filterTitleAdapter = adapter;
            title = view.findViewById(R.id.title);
            selectedItem = view.findViewById(R.id.txt_selected_item);
            // The whole row is the click target.
            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            FilterTitleAdapter.OnItemClickListener listener =filterTitleAdapter.getOnItemClickListener();
            if (listener != null) {
                // The position may be NO_POSITION (-1) during layout changes.
                listener.onItemClick(ViewHolder.this, getAdapterPosition());
            }
        }

    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public FilterTitleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View categoryView = inflater.inflate(R.layout.item_filter_layout, viewGroup, false);

        // Return a new holder instance
        FilterTitleAdapter.ViewHolder viewHolder = new FilterTitleAdapter.ViewHolder(categoryView, this);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(FilterTitleAdapter.ViewHolder holder, int position) {
        // Get the data model based on position
        final FilterItem item = filters.get(position);
        // Set item views based on your views and data model
        if (LASession.getInstance().getLanguage(context).equals("English"))
        {
            holder.title.setText(item.getTitleEng());
            holder.selectedItem.setText(item.getSelectedItemEng());

        }
        else
            {
                holder.title.setText(item.getTitleArab());
                holder.selectedItem.setText(item.getSelectedItemArab());
            }
    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return filters.size();
    }

}
