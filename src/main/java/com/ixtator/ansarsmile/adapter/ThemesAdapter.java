/*
 * Lists themes in a RecyclerView, each row showing the theme name and a swatch filled with the
 * theme's colour string. A click on a row goes to whatever listener the adapter holds at that
 * moment, found through the holder's reference back to the adapter.
 */
package com.ixtator.ansarsmile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.model.Theme;

import java.util.ArrayList;

public class ThemesAdapter extends RecyclerView.Adapter<ThemesAdapter.ViewHolder> {

    private ArrayList<Theme> themes = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context context;

    public ThemesAdapter(ArrayList<Theme> themes, Context context) {
        this.themes = themes;
        this.context = context;
    }

    public void setOnItemClickListener(ThemesAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public ThemesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false);
        return new ThemesAdapter.ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ThemesAdapter.ViewHolder holder, int position) {
        final Theme item = themes.get(position);
        holder.title.setText(item.getName());
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for an unknown format; for example, "#FF0000" gives opaque red.
        holder.imageView.setBackgroundColor(Color.parseColor(item.getColor()));
    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor, which must not be null.
        return themes.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ThemesAdapter.ViewHolder item, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title;
        private ImageView imageView;
        /**
         * Back-reference used at click time to read the current listener.
         */
        private ThemesAdapter themesAdapter;
        public ViewHolder(View itemView, ThemesAdapter themesAdapter) {
            super(itemView);
            this.themesAdapter = themesAdapter;
            title = itemView.findViewById(R.id.theme_title);
            imageView = itemView.findViewById(R.id.theme_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final ThemesAdapter.OnItemClickListener listener = themesAdapter.getOnItemClickListener();
            if (listener != null) {
                // The position can be RecyclerView.NO_POSITION (-1) if the row is clicked while
                // the adapter's data is changing.
                listener.onItemClick(this, getAdapterPosition());
            }
        }
    }
}
