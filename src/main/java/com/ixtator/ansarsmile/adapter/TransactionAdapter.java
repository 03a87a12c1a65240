/*
 * Lists purchase transactions in a RecyclerView. Each row shows an invoice number, a formatted
 * purchase date and a total amount, plus three label texts whose colon placement follows the
 * session language. The amount string is parsed as a double and shown with at most two decimals.
 * Clicks reach the adapter's current listener through each holder's back-reference.
 */
package com.ixtator.ansarsmile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.model.Product;
import com.ixtator.ansarsmile.util.DateUtil;
import com.ixtator.ansarsmile.util.LASession;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {

    ArrayList<Product> products = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    Context context;

    public TransactionAdapter(ArrayList<Product> products, Context context) {
        this.products = products;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public TransactionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false);
        return new TransactionAdapter.ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(TransactionAdapter.ViewHolder holder, int position) {
        final Product item = products.get(position);

        holder.title.setText(item.getInvoiceNo());
        holder.date.setText(DateUtil.dateFormat(item.getPurchaseDate()));
        // "#.##" drops trailing zeros and rounds to two places with the default half-even mode, so
        // "100.00" shows as "100", "12.5" as "12.5" and "100.456" as "100.46".
        DecimalFormat df = new DecimalFormat("#.##");
        // A total that is not a number throws NumberFormatException during binding, and a null
        // total throws NullPointerException.
        holder.totalBillAmount.setText(df.format(Double.parseDouble(item.getTotalBillAmount())));
        // In English the colon follows the label, padded with spaces so the colons roughly line up
        // across the three rows; any other language puts the colon first.
        if (LASession.getInstance().getLanguage(context).equals("English")){
            holder.titleTxt.setText(context.getText(R.string.invoice_no)+"   :");
            holder.dateTxt.setText(context.getText(R.string.date)+"              :");
            holder.amountTxt.setText(context.getText(R.string.total_bill_amount)+" :");
        }else {
            holder.titleTxt.setText(":  "+context.getText(R.string.invoice_no));
            holder.dateTxt.setText(":            "+context.getText(R.string.date));
            holder.amountTxt.setText(":  "+context.getText(R.string.total_bill_amount));
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public interface OnItemClickListener {
        void onItemClick(TransactionAdapter.ViewHolder item, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Labels (the Txt views) and values are separate views, so the language branch rewrites
         * only the labels.
         */
        private TextView title, date, totalBillAmount, amount, dateTxt, amountTxt, titleTxt;
        private TransactionAdapter transactionAdapter;

        public ViewHolder(View itemView, TransactionAdapter transactionAdapter) {
            super(itemView);
            this.transactionAdapter = transactionAdapter;
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            totalBillAmount = itemView.findViewById(R.id.total_bill_amount);
            dateTxt = itemView.findViewById(R.id.date_txt);
            amountTxt = itemView.findViewById(R.id.amount_txt);
            titleTxt = itemView.findViewById(R.id.title_txt);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final TransactionAdapter.OnItemClickListener listener = transactionAdapter.getOnItemClickListener();
            if (listener != null) {
                // The position may be RecyclerView.NO_POSITION (-1) during an adapter update.
                listener.onItemClick(this, getAdapterPosition());
            }
        }
    }
}
