/*
 * Supplies image slides to a ViewPager, one layout_slider page per string in the image list, each
 * loaded by Glide with default_images shown while loading and on failure. The inflated page view
 * serves as the page key: instantiateItem adds and returns it, isViewFromObject matches by
 * identity and destroyItem removes it.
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

import java.util.ArrayList;

public class ProductViewPagerAdapter extends PagerAdapter {
    private Activity _activity;
    private ArrayList<String> image_arraylist;
    public ProductViewPagerAdapter(Activity activity, ArrayList<String> image_array){
        this._activity =activity;
        this.image_arraylist=image_array;
    }


    @Override
    public int getCount() {

        return image_arraylist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }


    // Inflates the slide for the given position, loads its image and adds it to the container.
    @Override
    public Object instantiateItem(ViewGroup container, final int position){

        LayoutInflater layoutInflater=(LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view_layout=layoutInflater.inflate(R.layout.layout_slider,container,false);
        ImageView img_slide=view_layout.findViewById(R.id.img_slider);

        // Glide is given the application context, so the load is not scoped to the activity's
        // lifecycle.
        Glide.with(_activity.getApplicationContext()).load(image_arraylist.get(position)).placeholder(R.drawable.default_images).error(R.drawable.default_images).into(img_slide);

        container.addView(view_layout);
        return view_layout;

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be cast and removed
        // directly.
        container.removeView((View)object);

    }



}
