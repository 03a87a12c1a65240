/*
 * Builds tab pages and their custom tab headers for a ViewPager, with the type string choosing
 * between two pairs of fragments. With "location", page 0 is a map and page 1 an about page; with
 * any other type they show active and inactive points. Both the page count and the titles come
 * from the title array.
 */
package com.ixtator.ansarsmile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.fragment.AboutUsFragment;
import com.ixtator.ansarsmile.fragment.ActivePointsFragment;
import com.ixtator.ansarsmile.fragment.InActivePointsFragment;
import com.ixtator.ansarsmile.fragment.MapFragment;
import com.ixtator.ansarsmile.util.CommonMethods;

public class TabPagerAdapter  extends FragmentPagerAdapter {
    private String[] tabTitles;
    private Context context;
    private String type;

    public TabPagerAdapter(FragmentManager fm, Context context, String[] pageTitles, String type) {
        super(fm);
        this.context=context;
        this.tabTitles=pageTitles;
        this.type = type;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment for that position is already
        // attached to the manager, so a new instance is not built on every swipe.
        switch (position) {
            case 0:
                if (type.equals("location")){
                    return new MapFragment();
                }
                return new ActivePointsFragment();
            case 1:
                if (type.equals("location")){
                    return new AboutUsFragment();
                }else{
                    return new InActivePointsFragment();
                }

            default:
                return null;
        }
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    public View getTabView(int position) {
        // Inflated without a parent, so the root's layout params in custom_tab apply only once the
        // tab layout attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView textView = view.findViewById(R.id.custom_text);
        View view1 = view.findViewById(R.id.view);
        CommonMethods.indicatorSetup(view.findViewById(R.id.layout_view),context);
        CommonMethods.tabTextSetup(textView,context);
        // The first tab hides the R.id.view element, and every other tab keeps it.
        if (position == 0){
            view1.setVisibility(View.GONE);
        }
        textView.setText(tabTitles[position]);
        return view;
    }
}
