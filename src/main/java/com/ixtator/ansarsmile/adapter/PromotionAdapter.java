/*
 * Displays Promotion entries in one of two row layouts, chosen by the from string given to the
 * constructor. The value "Promotion" uses item_promotion and shows the promotion description; any
 * other value uses item_promotion_category and shows the category name. Both modes pick English or
 * Arabic text and load the image from the API host. The same from value drives both
 * onCreateViewHolder and onBindViewHolder.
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
import com.ixtator.ansarsmile.model.Promotion;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;

import java.util.ArrayList;

public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.ViewHolder> {
    private ArrayList<Promotion> promotions=new ArrayList<>();
    private PromotionAdapter.OnItemClickListener onItemClickListener;
    Context context;
    /**
     * Set at construction; it must be non-null because equals is called on it whenever rows are
     * created and bound.
     */
    String from;
    public PromotionAdapter(ArrayList<Promotion> promotions, Context context,String from){
        this.promotions = promotions;
        this.context=context;
        this.from=from;
    }

    public void setOnItemClickListener(PromotionAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PromotionAdapter.OnItemClickListener getOnItemClickListener(){
        return onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(ViewHolder item, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        // Both layouts must contain promotion_text and promotion_image, since ViewHolder looks up
        // those ids whichever layout was inflated.
        if (from.equals("Promotion")) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_promotion, viewGroup, false);
        }else{
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_promotion_category, viewGroup, false);
        }
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Promotion promotion = promotions.get(position);
        if (from.equals("Promotion")) {
            // In promotion mode the title shows the description; only the exact "English" language
            // value selects the English field.
            if (LASession.getInstance().getLanguage(context).equals("English")) {
                viewHolder.title.setText(promotion.getDescriptionEng());
            } else {
                viewHolder.title.setText(promotion.getDescriptionArab());
            }
        }else{
            if (LASession.getInstance().getLanguage(context).equals("English")) {
                viewHolder.title.setText(promotion.getPromotionCategoryNameEng());
            } else {
                viewHolder.title.setText(promotion.getPromotionCategoryNameArab());
            }
        }
        // Spaces in the path become %20, so "promo/big sale.png" is requested as
        // ".../promo/big%20sale.png".
        String url=(Constant.API_BASE+"/"+Constant.API_BASE_TEST+"/"+promotion.getImagePath()).replace(" ","%20");
        CommonMethods.getInstance().loadImageUsingPicasso(context,viewHolder.imageView,url);
    }

    @Override
    public int getItemCount() {
        return promotions.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private PromotionAdapter promotionAdapter;
        private TextView title;
        private ImageView imageView;

        public ViewHolder(View itemView, PromotionAdapter promotionAdapter) {
            super(itemView);
            this.promotionAdapter = promotionAdapter;
            title = itemView.findViewById(R.id.promotion_text);
            imageView = itemView.findViewById(R.id.promotion_image);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {

            final PromotionAdapter.OnItemClickListener listener = promotionAdapter.getOnItemClickListener();
            if (listener != null) {
                // The listener is read from the adapter at tap time; the position may be
                // RecyclerView.NO_POSITION for a row being removed.
                listener.onItemClick(this, getAdapterPosition());
            }

        }
    }
}
