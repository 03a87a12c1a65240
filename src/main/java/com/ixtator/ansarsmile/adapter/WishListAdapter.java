/*
 * Shows wish-list entries with a localized description, an image and an editable quantity, and
 * lets the user step the quantity up or down or remove the entry. Quantity changes are written
 * straight into the WishList objects in the list given to the constructor, so whoever holds that
 * list sees them. Removal is confirmed in a dialog and then handed to the hosting WishListActivity
 * by entry id; the adapter does not remove the row itself. Row clicks go to the adapter's current
 * listener.
 */
package com.ixtator.ansarsmile.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.activity.WishListActivity;
import com.ixtator.ansarsmile.api.Constant;
import com.ixtator.ansarsmile.model.WishList;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;

import java.util.ArrayList;

public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.ViewHolder> {

    private ArrayList<WishList> products = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    Context context;

    public WishListAdapter(ArrayList<WishList> products, Context context) {
        this.products = products;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public WishListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wish_list, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(WishListAdapter.ViewHolder viewHolder, int position) {
        // Any language other than English shows the Arabic description; getProduct must return a
        // product, since its fields are read here and for the image.
        final WishList item = products.get(position);
        if (LASession.getInstance().getLanguage(context).equals("English")){
            viewHolder.description.setText(item.getProduct().getDescriptionEng());
        }else{
            viewHolder.description.setText(item.getProduct().getDescriptionArab());
        }
        viewHolder.itemQuantity.setText(String.valueOf(item.getQuantity()));
        // The image path is joined to API_BASE and API_BASE_TEST with slashes, then spaces become
        // %20 so file names with spaces still form a valid URL; other characters are left
        // unchanged.
        String url = Constant.API_BASE + "/" + Constant.API_BASE_TEST + "/" + item.getProduct().getImagePath();
        url = url.replace(" ", "%20");
        CommonMethods.getInstance().loadImageUsingPicasso(context, viewHolder.wishListImage, url);

        // Listeners are set again on every bind, replacing those from the row's previous item. The
        // increment reads the live adapter position, so it changes the item the row shows now.
        viewHolder.itemIncrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper limit is checked, so each tap simply adds one.
                int quantity = products.get(viewHolder.getAdapterPosition()).getQuantity();
                quantity += 1;
                products.get(viewHolder.getAdapterPosition()).setQuantity(quantity);
                viewHolder.itemQuantity.setText(String.valueOf(products.get(viewHolder.getAdapterPosition()).getQuantity()));
            }
        });

        viewHolder.itemDecrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity = products.get(viewHolder.getAdapterPosition()).getQuantity();
                quantity -= 1;
                // Zero is a valid quantity: from 1 a tap stores 0, but from 0 the result -1 is not
                // stored and the delete dialog opens instead.
                if (quantity >= 0){
                    products.get(viewHolder.getAdapterPosition()).setQuantity(quantity);
                    viewHolder.itemQuantity.setText(String.valueOf(products.get(viewHolder.getAdapterPosition()).getQuantity()));
                }else {
                    onShowAlert(products.get(position).getId());
                }
            }
        });

        // The cancel area always asks before deleting, whatever the quantity.
        viewHolder.cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowAlert(products.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Builds a non-cancelable yes/no dialog. Only Yes acts, and only when the adapter's context is
     * a WishListActivity, which then deletes the entry with clickedId; both buttons close the
     * dialog.
     */
    private void onShowAlert(final int clickedId){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setMessage(context.getString(R.string.delete_txt))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.yess), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // With any other context, Yes just closes the dialog and deletes nothing.
                        if(context instanceof WishListActivity)
                            ((WishListActivity) context).deleteListItem(clickedId);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    public interface OnItemClickListener {
        void onItemClick(WishListAdapter.ViewHolder item, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView description, productAmont, itemQuantity;
        private ImageView wishListImage, itemIncrement, itemDecrement;
        private RelativeLayout cancelLayout;
        private WishListAdapter wishListAdapter;

        public ViewHolder(View itemView, WishListAdapter wishListAdapter) {
            super(itemView);
            this.wishListAdapter = wishListAdapter;
            description = itemView.findViewById(R.id.wish_list_description);
            productAmont = itemView.findViewById(R.id.wish_list_price);
            wishListImage = itemView.findViewById(R.id.product_image);
            itemQuantity = itemView.findViewById(R.id.item_quantity);
            itemIncrement = itemView.findViewById(R.id.item_increment);
            itemDecrement = itemView.findViewById(R.id.item_decrement);
            cancelLayout = itemView.findViewById(R.id.cancel_layout);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final WishListAdapter.OnItemClickListener listener = wishListAdapter.getOnItemClickListener();
            if (listener != null) {
                // The position may be RecyclerView.NO_POSITION (-1) if the row is clicked while
                // the adapter is updating.
                listener.onItemClick(this, getAdapterPosition());
            }
        }
    }
}
