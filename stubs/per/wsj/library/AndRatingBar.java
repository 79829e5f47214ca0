// Stand-in for the AndRatingBar library (not served by any registry): the platform's star
// RatingBar, which the user sets by touch; getRating() is 0 until then.
package per.wsj.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class AndRatingBar extends RatingBar {

    public AndRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
