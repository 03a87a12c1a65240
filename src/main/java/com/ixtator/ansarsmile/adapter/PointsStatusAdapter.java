/*
 * Shows redeemed loyalty points as item_redeem_history rows. For each LoyaltyPoint it formats the
 * amount, prints the voucher barcode as text, reformats the expiry date and draws the barcode as a
 * CODE_128 image. The static date helper can be used on its own, and a parse failure leaves the
 * expiry field blank. The holder looks up the click listener through its adapter when tapped.
 */
package com.ixtator.ansarsmile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.model.LoyaltyPoint;
import com.ixtator.ansarsmile.util.CommonMethods;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PointsStatusAdapter extends RecyclerView.Adapter<PointsStatusAdapter.ViewHolder> {
    private ArrayList<LoyaltyPoint> points=new ArrayList<>();
    private PointsStatusAdapter.OnItemClickListener onItemClickListener;
    private Context context;
    public PointsStatusAdapter(ArrayList<LoyaltyPoint> points, Context context ){
        this.points = points;
        this.context=context;
    }
    public void setOnItemClickListener(PointsStatusAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PointsStatusAdapter.OnItemClickListener getOnItemClickListener(){
        return onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(PointsStatusAdapter.ViewHolder item, int position);
    }

    @Override
    public PointsStatusAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_redeem_history, viewGroup, false);
        return new PointsStatusAdapter.ViewHolder(view, this);
    }
    /**
     * Parses inputDate with inputFormat and writes it with outputFormat, both in the device's
     * default locale, so month names follow the device language. A ParseException is logged, and
     * the method returns the empty string it started with.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {
        Date parsed = null;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());
        try {
            parsed = df_input.parse(inputDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(parsed);
            int date = cal.get(Calendar.DAY_OF_MONTH);
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);
            cal.set(year,month,date);
            outputDate = df_output.format(cal.getTime());
        } catch (ParseException e) {
            Log.e("Points Status Adapter", "ParseException - dateFormat");
        }
        return outputDate;
    }
    @Override
    public void onBindViewHolder(PointsStatusAdapter.ViewHolder viewHolder, int position) {
        LoyaltyPoint point = points.get(position);
        // getAmount must hold a numeric string; parseDouble throws NumberFormatException on
        // anything else, and nothing in this method catches it.
        double amount=Double.parseDouble(point.getAmount());
        // The "#.##" pattern prints at most two decimals and drops trailing zeros, so 12.0 shows
        // as "12", 12.5 as "12.5", and 3.456 rounds to "3.46".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        viewHolder.points.setText(decimalFormat.format(amount));
        viewHolder.barcode.setText(point.getVoucherBarcode());

        // Server dates arrive as yyyy-MM-dd and are shown as "dd, MMM yyyy"; an unparseable date
        // yields an empty expiry text.
        String date = formateDateFromstring("yyyy-MM-dd","dd, MMM yyyy", point.getExpiryDate());
        viewHolder.expiryDate.setText(date);

        try {
            // Encodes the barcode value as a 600 by 300 CODE_128 bitmap through CommonMethods. If
            // encoding throws WriterException, the stack trace is printed and the ImageView is not
            // given a new bitmap.
            Bitmap bitmap=CommonMethods.getInstance().encodeAsBitmap(point.getVoucherBarcode(), BarcodeFormat.CODE_128,600,300);
            viewHolder.barcodeImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private PointsStatusAdapter pointsStatusAdapter;
        private TextView points;
        private TextView barcode;
        private ImageView barcodeImage;
        private TextView expiryDate;
        public ViewHolder(View itemView, PointsStatusAdapter pointsStatusAdapter) {
            super(itemView);
            this.pointsStatusAdapter = pointsStatusAdapter;
            points = itemView.findViewById(R.id.point_value);
            barcodeImage = itemView.findViewById(R.id.barcode_image);
            barcode = itemView.findViewById(R.id.txt_barcode);
            expiryDate = itemView.findViewById(R.id.expiry_date);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Looks up the listener at tap time, so one set after the rows were created is still
            // used; with none set, the tap is ignored.
            final PointsStatusAdapter.OnItemClickListener listener = pointsStatusAdapter.getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(this, getAdapterPosition());
            }
        }
    }
}
