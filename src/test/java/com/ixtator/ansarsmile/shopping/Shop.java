package com.ixtator.ansarsmile.shopping;

import static com.ixtator.ansarsmile.AppRun.app;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.AppRun;
import com.ixtator.ansarsmile.util.LASession;


import java.util.ArrayList;
import java.util.List;

/**
 * What the shopping tests share: the session of a member (or a guest), and the rows of a list as
 * a phone screen shows them.
 */
final class Shop {

    private Shop() {
    }

    /** English, and signed in as the member unless userId is -1 (a guest). */
    static void session(int userId) {
        AppRun.startInEnglish();
        // -1 stands for a guest; otherwise only the user id is set, with no name or key.
        if (userId != -1)
            LASession.getInstance().setUserId(app(), userId);
    }

    /** The list, once its reply has come, laid out tall so that every row is bound. */
    static RecyclerView list(Activity activity, int id) {
        return list((RecyclerView) activity.findViewById(id));
    }

    static RecyclerView list(RecyclerView list) {
        AppRun.idleUntil(() -> list.getAdapter() != null);
        // At 20000 px tall, every row of these lists is bound.
        return lay(list, 20000);
    }

    static RecyclerView lay(RecyclerView list, int height) {
        // Width is fixed at 1080 px, a phone screen; both sizes are EXACTLY.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // Null for a row that is not bound, which fails with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the given view in every row. */
    static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Walks every item in the adapter, so the list must already be laid out tall enough to
        // bind them all.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        return texts;
    }
}
