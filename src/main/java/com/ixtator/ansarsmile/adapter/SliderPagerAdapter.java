/*
 * Feeds a ViewPager with one zoomable image page per path in the list, loading each image through
 * Glide from the server base address. The from tag only changes scaling: "Promotion" pages fit the
 * whole image inside the view. Each page is added to the container when it is created and removed
 * when it is destroyed, and the page view also serves as its own key object.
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
import com.ixtator.ansarsmile.util.TouchImageView;

import java.util.ArrayList;

public class SliderPagerAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<String> image_arraylist;
    String from;

    public SliderPagerAdapter(Activity activity, ArrayList<String> image_arraylist, String from) {
        this.activity = activity;
        this.image_arraylist = image_arraylist;
        this.from = from;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_slider, container, false);


        final TouchImageView im_slider = layout.findViewById(R.id.img_slider);

        // Any other tag keeps the scale type the layout file sets.
        if (from.equals("Promotion")){
            im_slider.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        {
            // The URL is API_BASE, API_BASE_TEST and the list entry joined by slashes, and the
            // default image shows both while loading and on failure. The application context ties
            // the request to the application's lifecycle rather than the activity's.
            Glide.with(activity.getApplicationContext())
                    .load(Constant.API_BASE+"/"+Constant.API_BASE_TEST +"/"+ this.image_arraylist.get(position))
                    .placeholder(R.drawable.default_images)
                    .error(R.drawable.default_images)
                    .into(im_slider);
        }

        container.addView(layout);
        im_slider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return layout;
    }

    @Override
    public int getCount() {
        return this.image_arraylist.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the inflated layout itself as the key.
        return view == object;
    }
}
