/*
 * Binds a list of Store branches into rows showing a localized name and address, the distance from
 * a given origin point, and a branch image. Each bind resolves the branch position from its stored
 * latitude and longitude strings, or by geocoding the English address when either is null. A tap
 * on the whole row goes through the holder to the listener set on the adapter. When stored
 * coordinates exist, taps on the go icon and on the image open directions and a map view through
 * ACTION_VIEW intents.
 */
package com.ixtator.ansarsmile.adapter;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.model.Store;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;

import java.util.ArrayList;
import java.util.List;

public class AboutUsAdapter extends RecyclerView.Adapter<AboutUsAdapter.ViewHolder> {

    /**
     * Static, so every instance shares one list; each constructor call replaces it, and all
     * adapters then read the list passed last.
     */
    private static ArrayList<Store> branches = new ArrayList<>();
    public Context context;
    /**
     * Origin for the distance and directions, fixed at construction; it may be null, in which case
     * the go icon shows a toast instead of opening directions.
     */
    private LatLng latLng;
    /**
     * Scratch value overwritten on every bind and read only within that bind for the distance
     * text.
     */
    private LatLng endLatLng;

    public AboutUsAdapter(ArrayList<Store> branches, Context context, LatLng latLng) {
        this.branches = branches;
        this.context = context;
        this.latLng = latLng;
    }

    // Define listener member
    private OnItemClickListener onItemClickListener;

    // Get the current listener on the item
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    // Define the listener interface
    public interface OnItemClickListener {
        void onItemClick(ViewHolder itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // Provide a direct reference to each of the views with data items
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mDistanceKm,branchName,branchAddress;
        private ImageView goImage,branchImage;
        private AboutUsAdapter aboutUsAdapter;

        /**
         * The holder keeps the adapter rather than the listener, so a listener set after the
         * holders are created is still used on click.
         */
        public ViewHolder(View view, final AboutUsAdapter adapter) {
            super(view);
            aboutUsAdapter = adapter;
            branchName = view.findViewById(R.id.branch_name);
            branchAddress = view.findViewById(R.id.branch_address);
            mDistanceKm = view.findViewById(R.id.distance);
            goImage = view.findViewById(R.id.go_image);
            branchImage = view.findViewById(R.id.about_us_image);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time; RecyclerView returns NO_POSITION (-1) if the
            // item is gone from the adapter, and it is passed on unchecked.
            OnItemClickListener listener =aboutUsAdapter.getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(ViewHolder.this, getAdapterPosition());
            }
        }
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public AboutUsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflates with the parent's context, not the adapter's context field.
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View aboutUsView = inflater.inflate(R.layout.item_about_us, viewGroup, false);

        // Return a new holder instance
        AboutUsAdapter.ViewHolder viewHolder = new AboutUsAdapter.ViewHolder(aboutUsView, this);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(AboutUsAdapter.ViewHolder viewHolder, int position) {
        // Get the data model based on position
        final Store branch = branches.get(position);
        // Both strings must be present; for example "10.5" and "20.25" parse to LatLng(10.5,
        // 20.25).
        if (branch.getLatitude()!= null && branch.getLongitude()!= null) {
            endLatLng = new LatLng(Double.parseDouble(branch.getLatitude()), Double.parseDouble(branch.getLongitude()));
            System.out.println("------------------------" + new Gson().toJson(endLatLng));
        } else {
            // Geocoding may yield null, which is then passed to the distance calculation.
            endLatLng = getLocationFromAddress(context, branch.getAddressEng());
        }

        // Any language value other than "English" selects the Arabic name and address.
        if (LASession.getInstance().getLanguage(context).equals("English")) {
            viewHolder.branchName.setText(branch.getStoreNameEng());
            viewHolder.branchAddress.setText(branch.getAddressEng());
        }
        else {
            viewHolder.branchName.setText(branch.getStoreNameArab());
            viewHolder.branchAddress.setText(branch.getAddressArab());
        }
        if (LASession.getInstance().getLanguage(context).equals("English")) {
            // English rows use calculateDistance and other languages use calculateDistanceStr,
            // each followed by the localized kilometer label.
            viewHolder.mDistanceKm.setText(CommonMethods.getInstance().calculateDistance(latLng,endLatLng)+" "+context.getString(R.string.kilometer));
        }
        else {
            viewHolder.mDistanceKm.setText((CommonMethods.getInstance().calculateDistanceStr(latLng,endLatLng)+" "+context.getString(R.string.kilometer)));
        }

        // Spaces are encoded for the image URL, so "a b.jpg" becomes "a%20b.jpg".
        String url = (branch.getImagePath()).replace(" ","%20");

        CommonMethods.getInstance().loadImageUsingPicasso(context,viewHolder.branchImage,url);

        // Tap handlers are attached only when stored coordinates exist; otherwise they are cleared,
        // so a recycled holder does not keep the listeners from the row it showed before.
        if (branch.getLatitude()!= null && branch.getLongitude()!= null) {
            viewHolder.goImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (latLng != null) {
                        // Directions run from the origin to the branch's raw coordinate strings,
                        // not the parsed endLatLng.
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?saddr=" + latLng.latitude + "," + latLng.longitude+ "&daddr=" + branch.getLatitude() + "," + branch.getLongitude()));
                        context.startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(context, R.string.invalid_location, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            viewHolder.branchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The geo URI both centers the map on the coordinates and puts a query pin at
                    // the same point.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                             Uri.parse("geo:" + branch.getLatitude() + "," + branch.getLongitude() + "?q=" + branch.getLatitude() + "," + branch.getLongitude()));
                    context.startActivity(intent);
                }
            });

        }
        else
        {
            viewHolder.goImage.setOnClickListener(null);
            viewHolder.branchImage.setOnClickListener(null);
            // This toast appears on every bind of a row without stored coordinates, even when
            // geocoding found a position for the distance.
            Toast.makeText(context, context.getString(R.string.invalid_location), Toast.LENGTH_SHORT).show();
        }
    }
    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        // Reads the shared static list, so the count follows whichever list was passed to the most
        // recent constructor.
        return branches.size();
    }

    /**
     * Asks the geocoder for up to 5 matches and uses only the first. A null result returns null.
     * Any exception, including one from an empty match list, is printed, and the initial null is
     * returned.
     */
    private LatLng getLocationFromAddress(Context context, String strAddress) {

        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng ll = null;

        try {
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }
            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();
            ll = new LatLng(location.getLatitude(), location.getLongitude());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ll;
    }

}
