package com.ixtator.ansarsmile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.R;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private ArrayList<String> types;
    Context context;
    /**
     * The filter kind this list belongs to; it is passed back with every click so one listener can
     * serve several filter lists.
     */
    public String type;

    public FilterAdapter(ArrayList<String> typeList, Context context, String type) {

        this.types = typeList;
        this.type = type;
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
        /**
         * Receives the adapter's context rather than a holder, along with the filter kind.
         */
        void onItemClick(Context context, int position,String type);
    }

    // Provide a direct reference to each of the views with data items
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        public ViewHolder(View view, final FilterAdapter adapter) {
            super(view);

            title = view.findViewById(R.id.item_text);
        }
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public FilterAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View categoryView = inflater.inflate(R.layout.item_category, viewGroup, false);

        // Return a new holder instance
        FilterAdapter.ViewHolder viewHolder = new FilterAdapter.ViewHolder(categoryView, this);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(FilterAdapter.ViewHolder holder, final int position) {
        // Get the data model based on position
        final String type = types.get(position);
        // Set item views based on your views and data model
        holder.title.setText(type);
        // A new listener is set on every bind; the captured position is the bind-time index and
        // goes stale if rows move without being rebound.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                FilterAdapter.OnItemClickListener listener = getOnItemClickListener();
                if (listener != null)
                {
                    // Uses the adapter's field, not the row string, which the local variable of
                    // the same name shadows.
                    listener.onItemClick(context, position,FilterAdapter.this.type);
                }
            }
        });
    }
    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return types.size();
    }

}
