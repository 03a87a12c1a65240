/*
 * Binds each WishList to one check box row. Its checked state is kept in checkedPositions, keyed
 * by adapter position, and not in the view. ViewHolder.onClick writes the box's new state into
 * that map and then notifies the optional listener. onBindViewHolder reads the map back whenever a
 * row is bound, and checkedList walks positions 0 to size-1 to collect the lists marked true.
 */
package com.ixtator.ansarsmile.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.model.WishList;
import com.ixtator.ansarsmile.util.CommonMethods;

import java.util.ArrayList;

/**
 * Adapter for the wish-list picker of the product screen's popup: one check box per list, named
 * after it. The checks are kept by position, so they survive recycling, and checkedList returns
 * the checked lists in list order.
 */
public class WishListItemAdapter extends RecyclerView.Adapter<WishListItemAdapter.ViewHolder> {

    private ArrayList<WishList> wishLists = new ArrayList<>();
    /**
     * Keys are positions in wishLists. A position that was never tapped reads as false, the
     * SparseBooleanArray default.
     */
    private SparseBooleanArray checkedPositions = new SparseBooleanArray();
    private OnItemClickListener onItemClickListener;
    private Context context;

    public WishListItemAdapter(ArrayList<WishList> wishLists, Context context) {
        this.wishLists = wishLists;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * ViewHolder is a static nested class, so it reaches this listener through its stored adapter
     * reference.
     */
    private OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(WishListItemAdapter.ViewHolder holder, int position);
    }

    @Override
    public WishListItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wish_list_item, parent, false);
        // Each holder keeps this adapter so that its click handler can update checkedPositions.
        return new WishListItemAdapter.ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(WishListItemAdapter.ViewHolder holder, int position) {
        WishList item = wishLists.get(position);
        holder.checkBox.setText(item.getListName());
        // This runs on every bind, because a recycled box would otherwise keep the check of the
        // row it showed before.
        holder.checkBox.setChecked(checkedPositions.get(position));
        // The tint is taken from the theme color on each bind.
        CompoundButtonCompat.setButtonTintList(holder.checkBox, ColorStateList.valueOf(CommonMethods.getThemeColor(context)));
    }

    @Override
    public int getItemCount() {
        return wishLists.size();
    }

    /**
     * The lists whose box is checked; empty when none is.
     */
    public ArrayList<WishList> checkedList() {
        ArrayList<WishList> checked = new ArrayList<>();
        for (int i = 0; i < wishLists.size(); i++) {
            // Example: with lists A, B and C, tapping B once stores {1: true} and this returns
            // [B]. Tapping B again stores {1: false} and it returns an empty list.
            if (checkedPositions.get(i)) {
                checked.add(wishLists.get(i));
            }
        }
        return checked;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private WishListItemAdapter wishListItemAdapter;
        private CheckBox checkBox;

        public ViewHolder(View itemView, WishListItemAdapter wishListItemAdapter) {
            super(itemView);
            this.wishListItemAdapter = wishListItemAdapter;
            checkBox = itemView.findViewById(R.id.wish_list_check);
            // The listener is on the check box, so a tap toggles the box before onClick reads
            // isChecked.
            checkBox.setOnClickListener(this);
        }

        /**
         * A tap has already toggled the box: its new state is recorded, then the listener is told.
         */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder is no longer bound to a current position; the tap is
            // then dropped without recording anything.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            wishListItemAdapter.checkedPositions.put(position, checkBox.isChecked());
            final WishListItemAdapter.OnItemClickListener listener = wishListItemAdapter.getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(this, position);
            }
        }
    }
}
