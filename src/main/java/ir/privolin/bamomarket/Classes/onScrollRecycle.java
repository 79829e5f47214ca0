/*
 * Sets up a vertical list and signals when the user has scrolled to its end, so more items can be
 * loaded. The constructor installs its own LinearLayoutManager and a scroll listener. A drag arms
 * the loading flag, and the first scroll that shows the last item disarms it and calls
 * interfaceLast.last once. setLoading re-arms the flag without a drag.
 */
package ir.privolin.bamomarket.Classes;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class onScrollRecycle {

    private Boolean loading = false;
    private int currentItemFP = 0;
    private int totalItemsFP = 0;
    private int scrollOutItemsFP = 0;
    private final RecyclerView.LayoutManager mLayoutManager;
    private final interfaceLast last;
    public onScrollRecycle(Context context, RecyclerView recyclerView, interfaceLast last) {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnScrollListener(listener());
        this.mLayoutManager = mLayoutManager;
        this.last = last;
    }

    /**
     * Each call returns a new listener, but every one of them reads and writes this object's
     * fields.
     */
    public RecyclerView.OnScrollListener listener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    loading = true;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                currentItemFP = mLayoutManager.getChildCount();
                // The cast holds because the constructor always installs a LinearLayoutManager.
                scrollOutItemsFP = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
                totalItemsFP = mLayoutManager.getItemCount();

                // Only scroll steps whose horizontal delta is below 12 pixels are checked.
                if (dx < 12) {
                    // Visible children plus the first visible position equal the item count only
                    // when the last item is on screen. For example, 10 visible, first at 40 and 50
                    // items gives 10 + 40 = 50, which triggers.
                    if (loading && (currentItemFP + scrollOutItemsFP) == totalItemsFP) { // reached the end of the list
                        // add more data
                        loading = false;
                        last.last();
                    }
                }
            }
        };
    }

    public void setLoading() {
        loading = true;
    }

    public interface interfaceLast {
        void last();
    }
}
