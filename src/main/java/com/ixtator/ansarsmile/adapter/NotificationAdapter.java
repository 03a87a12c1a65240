package com.ixtator.ansarsmile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.model.NotificationMessage;
import com.ixtator.ansarsmile.util.LASession;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private ArrayList<NotificationMessage> notifications;
    Context context;

    public NotificationAdapter(ArrayList<NotificationMessage> notifications, Context context) {

        this.notifications = notifications;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // Get the current listener on the item
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    // Define the listener interface
    public interface OnItemClickListener {
        void onItemClick(ViewHolder itemView, int position);
    }

    // Provide a direct reference to each of the views with data items
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView title;
        private NotificationAdapter notificationAdapter;
        public ViewHolder(View view, final NotificationAdapter adapter) {
            super(view);
            notificationAdapter = adapter;
            title = view.findViewById(R.id.title);
            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            NotificationAdapter.OnItemClickListener listener =notificationAdapter.getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(ViewHolder.this, getAdapterPosition());
            }
        }

    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View categoryView = inflater.inflate(R.layout.item_active_message, viewGroup, false);

        // Return a new holder instance
        NotificationAdapter.ViewHolder viewHolder = new NotificationAdapter.ViewHolder(categoryView, this);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(NotificationAdapter.ViewHolder holder, int position) {
        // Get the data model based on position
        NotificationMessage notification = notifications.get(position);
        // Set item views based on your views and data model
        if (LASession.getInstance().getLanguage(context).equals("English"))
            holder.title.setText(notification.getMessageEng());
        else
            holder.title.setText(notification.getMessageArab());
    }
    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return notifications.size();
    }

}
