/*
 * Supplies promotion images as pages of a ViewPager. Each page inflates the slider layout and
 * builds the image URL from the two API base constants and the promotion's image path. Glide then
 * loads the image, showing the default image while loading and on error. The inflated view is
 * added to the container and returned as the page key, which lets the identity check and the
 * removal in destroyItem work on that same view.
 */
package com.ixtator.ansarsmile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.api.Constant;
import com.ixtator.ansarsmile.model.Promotion;

import java.util.ArrayList;

public class DashboardPagerAdapter extends PagerAdapter {
    // Declare Variables
    private Activity activity;
    /**
     * Each position indexes this list, and its size is the page count.
     */
    private ArrayList<Promotion> image_arraylist;

    public DashboardPagerAdapter(Activity activity, ArrayList<Promotion> image_arraylist){
        this.activity=activity;
        this.image_arraylist=image_arraylist;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.layout_slider, container,
                false);
        ImageView imgslider = itemView.findViewById(R.id.img_slider);

        // The URL joins API_BASE, API_BASE_TEST and the image path with slashes; unlike the row
        // adapters, spaces are not encoded.
        String imageUrl=Constant. API_BASE+"/"+Constant. API_BASE_TEST+"/"+image_arraylist.get(position).getImagePath();

        // Glide is given the application context, so the request is not tied to the activity.
        Glide.with(activity.getApplicationContext())
                .load(imageUrl)
                .placeholder(R.drawable.default_images)
                .error(R.drawable.default_images)
                .into(imgslider);
        // The pager expects instantiateItem to add the page to the container itself.
        container.addView(itemView);


        return itemView;
    }

    @Override
    public int getCount() {
        return image_arraylist.size();    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
