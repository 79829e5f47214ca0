package ir.privolin.bamomarket.Classes;

import android.content.Context;
import android.util.DisplayMetrics;

public class calculateNoOfColumns {

    /**
     * Number of 120dp columns that fit the screen width, at least 1.
     */
    public int calculate(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        int noOfColumns = (int) (dpWidth / 120);
        return Math.max(noOfColumns, 1);
    }
}
