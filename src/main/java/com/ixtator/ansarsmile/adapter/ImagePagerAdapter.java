/*
 * Shows a list of image paths as ViewPager pages. The inflater is fetched once in the constructor.
 * Each page inflates the slider layout, loads the path under the two API base constants with
 * Glide, and adds itself to the container. The returned view is the page key, and both
 * isViewFromObject and destroyItem cast that key to LinearLayout.
 */
package com.ixtator.ansarsmile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.api.Constant;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * The initial empty list is replaced by the constructor argument.
     */
    private ArrayList<String> strings = new ArrayList<>();

    public ImagePagerAdapter(Context context, ArrayList<String> products) {

        this.mContext = context;
        strings = products;
        // Fetched once from the context and reused for every page.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemView = mLayoutInflater.inflate(R.layout.layout_slider, container, false);

        ImageView imageView = itemView.findViewById(R.id.img_slider);

        // Joins API_BASE, API_BASE_TEST and the path with slashes, without encoding spaces.
        String imageUrl = Constant. API_BASE+"/"+Constant. API_BASE_TEST+"/"+strings.get(position);
        Glide.with(mContext)
                .load(imageUrl)
                .placeholder(R.drawable.default_images)
                .error(R.drawable.default_images)
                .into(imageView);
        container.addView(itemView);
        // The returned view is the key compared in isViewFromObject.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the slider layout's root view to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }

}
