/*
 * Shows sub-categories in a RecyclerView, with the from string choosing both the row layout and
 * whether row margins are changed. Each row's title is the English or the Arabic group name,
 * depending on the session language. Holders keep a reference back to the adapter and read the
 * click listener when a click happens, so a listener set after rows are bound still gets clicks.
 */
package com.ixtator.ansarsmile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.model.SubCategory;
import com.ixtator.ansarsmile.util.LASession;

import java.util.ArrayList;

public class ShoppingSubCategoryAdapter extends RecyclerView.Adapter<ShoppingSubCategoryAdapter.ViewHolder> {

    private ArrayList<SubCategory> subCategories = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Screen tag compared with fixed strings in onCreateViewHolder and onBindViewHolder; it must
     * not be null, since equals is called on it.
     */
    private String from;

    public ShoppingSubCategoryAdapter(ArrayList<SubCategory> subCategories, Context context, String from) {
        this.subCategories = subCategories;
        this.context = context;
        this.from = from;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public ShoppingSubCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only the exact tag "ShoppingSubCategory" gets the sub-category row; any other tag,
        // "ViewProduct" included, gets the view-category row.
        if (from.equals("ShoppingSubCategory")){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_sub_category, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_category, parent, false);
        }
        return new ShoppingSubCategoryAdapter.ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ShoppingSubCategoryAdapter.ViewHolder holder, int position) {
        final SubCategory item = subCategories.get(position);
        // Any language value other than "English" shows the Arabic name.
        if (LASession.getInstance().getLanguage(context).equals("English")){
            holder.title.setText(item.getProductGroupEng());
        }else{
            holder.title.setText(item.getProductGroupArab());
        }
        // setMargins takes pixels, so these rows get 5 px on the left, top and right and none
        // below, and the new params replace whatever the layout file gave categoryLayout.
        if (from.equals("ViewProduct")){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(5,5,5,0);
            holder.categoryLayout.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return subCategories.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder item, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title;
        private RelativeLayout categoryLayout;
        private ShoppingSubCategoryAdapter shoppingCategoryAdapter;

        public ViewHolder(View itemView, ShoppingSubCategoryAdapter shoppingCategoryAdapter) {
            super(itemView);
            this.shoppingCategoryAdapter = shoppingCategoryAdapter;
            title = itemView.findViewById(R.id.category_name);
            categoryLayout = itemView.findViewById(R.id.category_layout);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the adapter is
            // updating, so a listener should check the position before using it as a list index.
            final OnItemClickListener listener = shoppingCategoryAdapter.getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(this, getAdapterPosition());
            }
        }
    }
}
