package com.ixtator.ansarsmile.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.activity.MainActivity;
import com.ixtator.ansarsmile.activity.MyCardActivity;
import com.ixtator.ansarsmile.activity.MyProfileActivity;
import com.ixtator.ansarsmile.activity.SettingsActivity;
import com.ixtator.ansarsmile.activity.ShoppingCategoryActivty;
import com.ixtator.ansarsmile.activity.TermsAndConditionsActivity;
import com.ixtator.ansarsmile.activity.TransactionHistoryActivity;
import com.ixtator.ansarsmile.activity.VoucherActivity;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Locale;

/**
 * Helpers shared by the screens: theme colours, drawer navigation, images, barcodes and store
 * distances. The theme colour is entry N-1 of R.array.theme_colors, N being the theme saved with
 * LASession.setTheme (1 when none was saved).
 */
public class CommonMethods {

    /**
     * Created on first use. The instance methods for images, barcodes and distances are reached
     * through getInstance.
     */
    private static CommonMethods commonMethods = null;

    /** Mean radius of the earth in kilometres, used by the haversine distance. */
    private static final double EARTH_RADIUS_KM = 6371.0;

    /**
     * Private, so getInstance is the only way to create an instance.
     */
    private CommonMethods() {
    }

    public static CommonMethods getInstance() {
        if (commonMethods == null) {
            synchronized (CommonMethods.class) {
                if (commonMethods == null) {
                    commonMethods = new CommonMethods();
                }
            }
        }
        return commonMethods;
    }

    /**
     * The colour of the saved theme. A theme number outside the list falls back to theme 1.
     */
    public static int getThemeColor(Context context) {
        String[] colors = context.getResources().getStringArray(R.array.theme_colors);
        // Theme numbers start at 1, so theme 3 reads colors[2].
        int index = LASession.getTheme(context) - 1;
        if (index < 0 || index >= colors.length) {
            index = 0;
        }
        // Every entry of theme_colors must parse with Color.parseColor, or this throws
        // IllegalArgumentException.
        return Color.parseColor(colors[index]);
    }

    public static void LoaderSetup(AVLoadingIndicatorView loader, Context context) {
        if (loader != null) {
            loader.setIndicatorColor(getThemeColor(context));
        }
    }

    /**
     * A NavigationView gets the theme colour on its item icons and its header background, a
     * FloatingActionButton as its background tint, and any other view as its background colour.
     * A null view (a layout without it) is skipped.
     */
    public static void navThemeSetup(View view, Context context) {
        if (view == null) {
            return;
        }
        int color = getThemeColor(context);
        if (view instanceof NavigationView) {
            NavigationView navigationView = (NavigationView) view;
            // One tint for every item icon in every state.
            navigationView.setItemIconTintList(ColorStateList.valueOf(color));
            // Only the first header is coloured; the check skips a drawer that has no header.
            if (navigationView.getHeaderCount() > 0) {
                navigationView.getHeaderView(0).setBackgroundColor(color);
            }
        } else if (view instanceof FloatingActionButton) {
            ((FloatingActionButton) view).setBackgroundTintList(ColorStateList.valueOf(color));
        } else {
            view.setBackgroundColor(color);
        }
    }

    public static void textColorSetup(TextView textView, Context context) {
        if (textView != null) {
            textView.setTextColor(getThemeColor(context));
        }
    }

    /** Colours the tab's indicator strip. */
    public static void indicatorSetup(View view, Context context) {
        if (view != null) {
            view.setBackgroundColor(getThemeColor(context));
        }
    }

    public static void tabTextSetup(TextView textView, Context context) {
        if (textView != null) {
            textView.setTextColor(getThemeColor(context));
        }
    }

    public static Spanned fromHtml(String html) {
        // Legacy mode separates block elements with two newlines.
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Opens the screen of a drawer item, then closes the drawer. Vouchers and transactions need a
     * member: a guest (user id -1) is sent to MyCardActivity to sign in instead. Unknown ids only
     * close the drawer.
     */
    public static void redirectActivity(int menuItemId, Activity activity, DrawerLayout drawerLayout) {
        // -1 is the session's guest id. Any other value counts as a member.
        boolean member = LASession.getInstance().getUserId(activity) != -1;
        Intent intent = null;
        if (menuItemId == R.id.menu_signin) {
            if (member) {
                intent = new Intent(activity, MyProfileActivity.class);
                intent.putExtra("from", "mainActivity");
            } else {
                intent = signInIntent(activity);
            }
        } else if (menuItemId == R.id.menu_home) {
            intent = new Intent(activity, MainActivity.class);
            // If MainActivity is already in the task, the screens above it are finished instead of
            // a second home being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (menuItemId == R.id.menu_shop) {
            intent = new Intent(activity, ShoppingCategoryActivty.class);
        } else if (menuItemId == R.id.menu_vouchers) {
            // Guests are sent to sign in rather than to the voucher list.
            intent = member ? new Intent(activity, VoucherActivity.class) : signInIntent(activity);
        } else if (menuItemId == R.id.menu_transactions) {
            intent = member ? new Intent(activity, TransactionHistoryActivity.class) : signInIntent(activity);
        } else if (menuItemId == R.id.menu_settings) {
            intent = new Intent(activity, SettingsActivity.class);
        } else if (menuItemId == R.id.menu_terms) {
            intent = new Intent(activity, TermsAndConditionsActivity.class);
            intent.putExtra("from", "drawer");
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
        // The drawer closes even when no screen opens. A null drawer is skipped.
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    private static Intent signInIntent(Activity activity) {
        Intent intent = new Intent(activity, MyCardActivity.class);
        intent.putExtra("from", "signin");
        return intent;
    }

    /**
     * Loads the image with the default_image placeholder. A null or blank url shows only the
     * placeholder. Without Picasso's content provider (no merged manifest) the singleton is built
     * here from the application context.
     */
    public void loadImageUsingPicasso(Context context, ImageView imageView, String url) {
        // Trimming makes a URL of only whitespace count as blank as well.
        if (url == null || url.trim().isEmpty()) {
            imageView.setImageResource(R.drawable.default_image);
            return;
        }
        picasso(context).load(url).placeholder(R.drawable.default_image).into(imageView);
    }

    /**
     * Synchronized so two first calls cannot both build a singleton. Picasso.setSingletonInstance
     * throws if one is already set.
     */
    private static synchronized Picasso picasso(Context context) {
        try {
            return Picasso.get();
        } catch (IllegalStateException e) {
            // The application context keeps the singleton from holding an activity.
            Picasso picasso = new Picasso.Builder(context.getApplicationContext()).build();
            Picasso.setSingletonInstance(picasso);
            return picasso;
        }
    }

    /**
     * Draws the contents as a black-on-white barcode of about the given size. Null contents, or
     * contents the format cannot encode (such as an empty string), give null.
     */
    public Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        if (contents == null) {
            return null;
        }
        BitMatrix matrix;
        try {
            // Width and height are hints, and ZXing may return a larger matrix when the contents
            // need it. Bad contents or an unsupported format throw IllegalArgumentException, which
            // gives null; WriterException still reaches the caller.
            matrix = new MultiFormatWriter().encode(contents, format, width, height);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        // Row-major order: pixel (x, y) sits at y * width + x, so in a 300-wide matrix (5, 2) is
        // index 605.
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            int offset = y * matrixWidth;
            for (int x = 0; x < matrixWidth; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }

    /**
     * Great-circle (haversine) distance in kilometres, rounded to two decimals, e.g. 12.35. When
     * either point is unknown (null) the result is 0.
     */
    public double calculateDistance(LatLng start, LatLng end) {
        // 0 stands for an unknown point as well as for the same place.
        if (start == null || end == null) {
            return 0;
        }
        // Rounds to two decimals, e.g. 12.3456 becomes 1234.56, then 1235, then 12.35.
        return Math.round(distanceKm(start, end) * 100.0) / 100.0;
    }

    /**
     * The same distance as text with exactly two decimals and Latin digits, e.g. "12.35"; "0.00"
     * when either point is unknown (null).
     */
    public String calculateDistanceStr(LatLng start, LatLng end) {
        if (start == null || end == null) {
            return "0.00";
        }
        // Locale.US keeps the digits Latin and the decimal point a dot, whatever the device
        // locale.
        return String.format(Locale.US, "%.2f", distanceKm(start, end));
    }

    private static double distanceKm(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        // No wrap is needed: sin(dLng / 2) squared is the same for dLng and dLng plus or minus 2
        // pi.
        double dLng = Math.toRadians(end.longitude - start.longitude);
        // a is the haversine term, between 0 and 1. Points one degree of latitude apart give about
        // 111.19 km.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
