/*
 * Binds a list of Voucher objects into item_coupon rows of a RecyclerView, showing a description
 * in English or Arabic and an image fetched from the API host. Each ViewHolder keeps a reference
 * to its adapter and reads the click listener only when a row is tapped. That means
 * setOnItemClickListener works whether it is called before or after rows are created, and with no
 * listener set, taps do nothing.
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
import com.ixtator.ansarsmile.model.Voucher;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;

import java.util.ArrayList;

public class PointsAdapter extends RecyclerView.Adapter<PointsAdapter.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, so the adapter shows that same list
     * object; later changes to it appear only after the caller notifies the adapter.
     */
    private ArrayList<Voucher> vouchers=new ArrayList<>();
    private PointsAdapter.OnItemClickListener onItemClickListener;
    private Context context;

    public PointsAdapter(ArrayList<Voucher> vouchers, Context context ){
        this.vouchers = vouchers;
        this.context=context;
    }
    public void setOnItemClickListener(PointsAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PointsAdapter.OnItemClickListener getOnItemClickListener(){
        return onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(PointsAdapter.ViewHolder item, int position);
    }

    @Override
    public PointsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_coupon, viewGroup, false);
        return new PointsAdapter.ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(PointsAdapter.ViewHolder viewHolder, int position) {
        Voucher voucher=vouchers.get(position);

        viewHolder.title.setText("Title");
        // Only the exact value "English" selects English text; any other language value shows the
        // Arabic description, and getLanguage must not return null since equals is called on it.
        if (LASession.getInstance().getLanguage(context).equals("English")) {
            viewHolder.description.setText(voucher.getDescriptionEng());
        }else{
            viewHolder.description.setText(voucher.getDescriptionArab());
        }
        if (voucher.getImagePath()!=null) {
            // Image paths are relative to API_BASE plus API_BASE_TEST, and spaces are encoded by
            // hand, so a path "img/new voucher.png" ends the URL as "img/new%20voucher.png". Only
            // null is checked above, so an empty path still yields a URL ending in "/".
            String url = (Constant.API_BASE + "/" + Constant.API_BASE_TEST + "/" + voucher.getImagePath()).replace(" ", "%20");
            CommonMethods.getInstance().loadImageUsingPicasso(context, viewHolder.imageView, url);
        }
        else{
            // A null path shows the ic_no_image drawable instead of starting a network load.
            viewHolder.imageView.setImageResource(R.drawable.ic_no_image);
        }
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private PointsAdapter pointsAdapter;
        private TextView title;
        private TextView description;
        private ImageView imageView;

        public ViewHolder(View itemView, PointsAdapter pointsAdapter) {
            super(itemView);
            this.pointsAdapter = pointsAdapter;
            title = itemView.findViewById(R.id.coupan_title);
            description = itemView.findViewById(R.id.description);
            imageView = itemView.findViewById(R.id.coupan_image);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {

            final PointsAdapter.OnItemClickListener listener = pointsAdapter.getOnItemClickListener();
            if (listener != null) {
                // The position comes from getAdapterPosition at tap time, so it follows inserts
                // and removals. It can be RecyclerView.NO_POSITION for a row being removed, and it
                // is passed on as is.
                listener.onItemClick(this, getAdapterPosition());
            }

        }
    }
}
