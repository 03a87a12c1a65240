/*
 * Lists Product entries as item_product rows with a language-dependent description and an image.
 * ViewHolder is an inner, non-static class, so its click handler hands the listener the adapter's
 * whole products list along with the tapped holder and position. That lets the receiver read the
 * product itself. Null or empty image paths show default_image rather than building a URL.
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
import com.ixtator.ansarsmile.model.Product;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    private ArrayList<Product> products=new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    Context context;

    public ProductAdapter(ArrayList<Product> products, Context context ){
        // Keeps the caller's list object itself, so the products list passed to the click listener
        // is that same list.
        this.products = products;
        this.context=context;
    }

    public void setOnItemClickListener(ProductAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ProductAdapter.OnItemClickListener getOnItemClickListener(){
        return onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(ProductAdapter.ViewHolder item, int position, ArrayList<Product> products);
    }

    @Override
    public ProductAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_product, viewGroup, false);
        return new ProductAdapter.ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ProductAdapter.ViewHolder viewHolder, int position) {
        Product product=products.get(position);
        // Only the exact "English" value picks English text; every other value shows Arabic.
        if (LASession.getInstance().getLanguage(context).equals("English")) {
            viewHolder.description.setText(product.getDescriptionEng());
        }else{
            viewHolder.description.setText(product.getDescriptionArab());
        }
        if (product.getImagePath()!=null && !product.getImagePath().equals("")) {
            // Spaces in the relative path are encoded as %20 before loading, so "p/a b.jpg" is
            // requested as "p/a%20b.jpg" after API_BASE and API_BASE_TEST.
            String url = (Constant.API_BASE + "/" + Constant.API_BASE_TEST + "/" + product.getImagePath()).replace(" ", "%20");
            CommonMethods.getInstance().loadImageUsingPicasso(context, viewHolder.imageView, url);
        }
        else{
            viewHolder.imageView.setImageResource(R.drawable.default_image);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Not static, so each holder is tied to the adapter instance that created it and can read its
     * products field directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProductAdapter productAdapter;
        private TextView description;
        private ImageView imageView;

        public ViewHolder(View itemView, ProductAdapter productAdapter) {
            super(itemView);
            this.productAdapter = productAdapter;
            description = itemView.findViewById(R.id.description);
            imageView = itemView.findViewById(R.id.product_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            final ProductAdapter.OnItemClickListener listener = productAdapter.getOnItemClickListener();
            if (listener != null) {
                // Here products is the outer adapter's field itself. getAdapterPosition can be
                // RecyclerView.NO_POSITION for a row being removed.
                listener.onItemClick(this, getAdapterPosition(),products);
            }

        }
    }
}
