package com.ixtator.ansarsmile.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.api.Constant;
import com.ixtator.ansarsmile.model.Voucher;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;

/**
 * Shows one voucher, passed by VoucherActivity as Gson JSON under the extra "vouchar" (spelled
 * so): its image, its description in the session language and, when it has one, its barcode as a
 * CODE_128 image. Back returns to VoucherActivity.
 */
public class VoucherViewActivity extends BaseActivity {
    public static final String TAG = "VoucherViewActivity";
    private ImageView voucherImage;
    private TextView description;
    private ImageView barcodeImage;
    private TextView barcodeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_view);
        voucherImage = findViewById(R.id.voucher_view_image);
        description = findViewById(R.id.voucher_view_description);
        barcodeImage = findViewById(R.id.voucher_view_barcode_image);
        barcodeText = findViewById(R.id.voucher_view_barcode_text);
        toolbarSetup(R.id.voucher_view_toolbar);
        // readVoucher may give null, which showVoucher turns into the placeholder image.
        showVoucher(readVoucher());
    }

    /**
     * The voucher from the "vouchar" extra, or null when it is missing or not valid JSON.
     */
    private Voucher readVoucher() {
        String json = getIntent().getStringExtra("vouchar");
        if (json == null) {
            return null;
        }
        try {
            // Any parse failure falls through to the placeholder view instead of ending the
            // activity.
            return new Gson().fromJson(json, Voucher.class);
        } catch (Exception e) {
            Log.d(TAG, "Bad vouchar extra : " + e.getMessage());
            return null;
        }
    }

    private void showVoucher(Voucher voucher) {
        // With no voucher, neither description nor barcode text is set. Only the barcode image is
        // hidden.
        if (voucher == null) {
            voucherImage.setImageResource(R.drawable.ic_no_image);
            barcodeImage.setVisibility(View.GONE);
            return;
        }
        // A null or empty path shows the placeholder instead of requesting the bare uploads
        // folder.
        if (voucher.getImagePath() != null && !voucher.getImagePath().equals("")) {
            // Same URL as the voucher list (PointsAdapter): spaces sent as %20.
            String url = (Constant.API_BASE + "/" + Constant.API_BASE_TEST + "/" + voucher.getImagePath()).replace(" ", "%20");
            CommonMethods.getInstance().loadImageUsingPicasso(this, voucherImage, url);
        } else {
            voucherImage.setImageResource(R.drawable.ic_no_image);
        }
        // Any language other than "English" shows the Arabic description.
        if (LASession.getInstance().getLanguage(this).equals("English")) {
            description.setText(voucher.getDescriptionEng());
        } else {
            description.setText(voucher.getDescriptionArab());
        }
        String barcode = voucher.getBarcode();
        if (barcode != null && !barcode.equals("")) {
            try {
                Bitmap bitmap = CommonMethods.getInstance().encodeAsBitmap(barcode, BarcodeFormat.CODE_128, 600, 300);
                barcodeImage.setImageBitmap(bitmap);
                // A null bitmap hides the image. The barcode text below is still shown.
                barcodeImage.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
            } catch (WriterException e) {
                barcodeImage.setVisibility(View.GONE);
                Log.d(TAG, "Barcode not encoded : " + e.getMessage());
            }
            // The text is set even when encoding threw, so the code stays readable without the
            // image.
            barcodeText.setText(barcode);
            barcodeText.setVisibility(View.VISIBLE);
        } else {
            barcodeImage.setVisibility(View.GONE);
            barcodeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to the voucher list, as VoucherActivity's own back goes to its parent.
        Intent intent = new Intent(VoucherViewActivity.this, VoucherActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back the existing VoucherActivity instead of stacking a
        // new one. The intent is delivered to it rather than recreating it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
