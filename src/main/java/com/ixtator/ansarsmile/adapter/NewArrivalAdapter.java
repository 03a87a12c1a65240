package com.ixtator.ansarsmile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.api.Constant;
import com.ixtator.ansarsmile.model.Product;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;

import java.util.ArrayList;

public class NewArrivalAdapter extends RecyclerView.Adapter<NewArrivalAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private ArrayList<Product> products;
    Context context;

    public NewArrivalAdapter(ArrayList<Product> products, Context context) {

        this.products = products;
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

        private ImageView imageView;
        private TextView description;
        private NewArrivalAdapter newArrivalAdapter;
        public ViewHolder(View view, final NewArrivalAdapter adapter) {
            super(view);
            newArrivalAdapter = adapter;
            description = view.findViewById(R.id.description);
            imageView = view.findViewById(R.id.product_image);

            // The whole row is the click target; the listener is looked up at click time, so it
            // can be set after rows exist.
            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            NewArrivalAdapter.OnItemClickListener listener =newArrivalAdapter.getOnItemClickListener();
            if (listener != null) {
                // The position may be NO_POSITION (-1) during layout changes.
                listener.onItemClick(ViewHolder.this, getAdapterPosition());
            }
        }

    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public NewArrivalAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View categoryView = inflater.inflate(R.layout.item_new_arrival, viewGroup, false);

        // Return a new holder instance
        NewArrivalAdapter.ViewHolder viewHolder = new NewArrivalAdapter.ViewHolder(categoryView, this);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(NewArrivalAdapter.ViewHolder holder, int position) {
        // Get the data model based on position
        Product product = products.get(position);
        // Set item views based on your views and data model
        if (LASession.getInstance().getLanguage(context).equals("English"))
            holder.description.setText(product.getDescriptionEng());
        else
            holder.description.setText(product.getDescriptionArab());

        // Spaces are escaped across the whole joined URL, including the base segments.
        String url = (Constant.API_BASE+"/"+Constant.API_BASE_TEST+"/"+product.getImagePath()).replace(" ","%20");
        CommonMethods.getInstance().loadImageUsingPicasso(context,holder.imageView,url);
    }
    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return products.size();
    }

}
