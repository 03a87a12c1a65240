/*
 * Lists Product entries as item_shopping_product rows with name, description, image and a quantity
 * spinner offering one to five pieces. Choosing a spinner entry writes the quantity back into the
 * bound Product, so the adapter's product list also carries the chosen quantities. The click
 * listener receives that list with the tapped position. Each bind installs a new spinner adapter
 * and listener, so a recycled row's spinner follows the product now bound to it.
 */
package com.ixtator.ansarsmile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.api.Constant;
import com.ixtator.ansarsmile.model.Product;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;

import java.util.ArrayList;
import java.util.Arrays;

public class ShoppingProductAdapter  extends RecyclerView.Adapter<ShoppingProductAdapter.ViewHolder> {
    private ArrayList<Product> products=new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * These are the spinner entries, where index i stands for quantity i + 1, so their order and
     * the plus-one and minus-one offsets in onBindViewHolder must stay in step.
     */
    private ArrayList<String> pieces=new ArrayList<>(Arrays.asList("1 Piece","2 Piece","3 Piece","4 Piece","5 Piece"));
    private Context context;

    public ShoppingProductAdapter(ArrayList<Product> products, Context context ){
        this.products = products;
        this.context=context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener(){
        return onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(ShoppingProductAdapter.ViewHolder item, int position, ArrayList<Product> products);
    }

    @Override
    public ShoppingProductAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_shopping_product, viewGroup, false);
        return new ShoppingProductAdapter.ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(final ShoppingProductAdapter.ViewHolder viewHolder, int position) {
        final Product product=products.get(position);
        if (LASession.getInstance().getLanguage(context).equals("English")) {
            viewHolder.title.setText(product.getProductNameEng());
            // priceWeight shows the product description; only the exact "English" value selects
            // the English name and description.
            viewHolder.priceWeight.setText(product.getDescriptionEng());
        }else{
            viewHolder.title.setText(product.getProductNameArab());
            viewHolder.priceWeight.setText(product.getDescriptionArab());
        }
        // The image URL joins API_BASE, API_BASE_TEST and the relative path, with spaces encoded
        // as %20.
        String url=(Constant.API_BASE+"/"+Constant.API_BASE_TEST+"/"+product.getImagePath()).replace(" ","%20");
        CommonMethods.getInstance().loadImageUsingPicasso(context,viewHolder.productImage,url);
        // Tapping anywhere in spinnerLayout opens the spinner's dropdown through performClick, so
        // the whole quantity area acts as one control.
        viewHolder.spinnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.pieceSpinner.performClick();
            }
        });

        // A new spinner adapter is created on each bind. Setting it resets the selection, so the
        // product's chosen quantity is selected again.
        final StringAdapter adapter = new StringAdapter(context,
                R.layout.item_spinner, pieces);
        viewHolder.pieceSpinner.setAdapter(adapter);
        // Quantities 1 to 5 map to indexes 0 to 4, so a stored quantity of 3 selects index 2, "3
        // Piece".
        viewHolder.pieceSpinner.setSelection(product.getItemQuantity() - 1);

        // This listener also fires on the initial selection, which writes the product's quantity
        // into pieceTxt after a bind; a choice is kept as the product's item quantity.
        viewHolder.pieceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // pieces.get(pos) shows the chosen label, and pos + 1 turns the index back into a
                // quantity, so index 4 stores 5.
                viewHolder.pieceTxt.setText(pieces.get(pos));
                product.setItemQuantity(pos + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * This is an inner, non-static class, so onClick can hand the listener the outer products
     * list, which carries the quantities set by the spinners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ShoppingProductAdapter productAdapter;
        private TextView title;
        private TextView rate;
        private ImageView productImage;
        private TextView priceWeight;
        private TextView pieceTxt;
        private Spinner pieceSpinner;
        private LinearLayout spinnerLayout;

        public ViewHolder(View itemView, ShoppingProductAdapter productAdapter) {
            super(itemView);
            this.productAdapter = productAdapter;
            title = itemView.findViewById(R.id.description);
            rate = itemView.findViewById(R.id.rate);
            productImage = itemView.findViewById(R.id.product_image);
            priceWeight = itemView.findViewById(R.id.piece_weight);
            pieceTxt = itemView.findViewById(R.id.piece_txt);
            pieceSpinner = itemView.findViewById(R.id.piece_spinner);
            spinnerLayout = itemView.findViewById(R.id.spinner_layout);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {

            final ShoppingProductAdapter.OnItemClickListener listener = productAdapter.getOnItemClickListener();
            if (listener != null) {
                // The position comes from getAdapterPosition at tap time and can be
                // RecyclerView.NO_POSITION for a row being removed.
                listener.onItemClick(this, getAdapterPosition(),products);
            }

        }
    }
}
