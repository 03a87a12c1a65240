/*
 * Shows shopping Category entries as item_shopping_category rows, with a name in English or Arabic
 * and an image from the API host. The ViewHolder is static, holds its adapter and reads the click
 * listener only when a row is tapped, so the listener may be set at any time. The listener
 * receives only the holder and position, and must look the category up in the list it passed in.
 */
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
import com.ixtator.ansarsmile.model.Category;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;

import java.util.ArrayList;

public class ShoppingCategoryAdapter extends  RecyclerView.Adapter<ShoppingCategoryAdapter.ViewHolder> {
    private ArrayList<Category> categories=new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context context;

    public ShoppingCategoryAdapter(ArrayList<Category> categories, Context context ){
        // The caller's list is used directly, so a listener can index into that same list with the
        // position it receives.
        this.categories = categories;
        this.context=context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener(){
        return onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(ShoppingCategoryAdapter.ViewHolder item, int position);
    }

    @Override
    public ShoppingCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_shopping_category, viewGroup, false);
        return new ShoppingCategoryAdapter.ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ShoppingCategoryAdapter.ViewHolder viewHolder, int position) {
        Category category=categories.get(position);
        // Any language value other than exactly "English" shows the Arabic category name.
        if (LASession.getInstance().getLanguage(context).equals("English")) {
            viewHolder.title.setText(category.getCategoryNameEng());
        }else{
            viewHolder.title.setText(category.getCategoryNameArab());
        }
        // Null and empty paths both fall back to default_image, so no URL is built from an empty
        // path and a recycled holder does not keep the previous category's image.
        if (category.getImagePath()!=null && !category.getImagePath().equals("")) {
            // Paths are relative to API_BASE and API_BASE_TEST, with spaces encoded by hand, so
            // "cat/fresh fruit.png" ends the URL as "cat/fresh%20fruit.png".
            String url = (Constant.API_BASE + "/" + Constant.API_BASE_TEST + "/" + category.getImagePath()).replace(" ", "%20");
            CommonMethods.getInstance().loadImageUsingPicasso(context, viewHolder.imageView, url);
        }
        else{
            viewHolder.imageView.setImageResource(R.drawable.default_image);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ShoppingCategoryAdapter shoppingCategoryAdapter;
        private TextView title;
        private ImageView imageView;

        public ViewHolder(View itemView, ShoppingCategoryAdapter shoppingCategoryAdapter) {
            super(itemView);
            this.shoppingCategoryAdapter = shoppingCategoryAdapter;
            title = itemView.findViewById(R.id.category_name);
            // The image view uses the product_image id, so item_shopping_category must contain a
            // view with that id.
            imageView = itemView.findViewById(R.id.product_image);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {

            final ShoppingCategoryAdapter.OnItemClickListener listener = shoppingCategoryAdapter.getOnItemClickListener();
            if (listener != null) {
                // Passes getAdapterPosition at tap time, which follows inserts and removals but
                // can be RecyclerView.NO_POSITION for a row being removed.
                listener.onItemClick(this, getAdapterPosition());
            }

        }
    }
}
