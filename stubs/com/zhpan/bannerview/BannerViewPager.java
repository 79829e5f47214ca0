// Stand-in for the BannerViewPager library (not served by any registry): a FrameLayout that shows
// one page per item (made by a BaseBannerAdapter), turns to the next page every interval, draws a
// dot per page in the slider colours and radii, and reports a tap with the page's index. The page
// margin and reveal width inset the page; indicator style, slide mode and page style are accepted
// and change nothing.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.List;

/**
 * Pages change only on the timer here, by hiding every child but one, whereas the library's pages
 * can also be swiped by the user.
 */
public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseBannerAdapter<T, VH> adapter;
    private OnPageClickListener onPageClickListener;
    private int interval = 3000;
    private int normalColor = Color.LTGRAY;
    private int checkedColor = Color.DKGRAY;
    private int normalRadius;
    private int checkedRadius;
    private int pageMargin;
    private int revealWidth;
    private int current;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            showPage((current + 1) % getChildCount());
            handler.postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalRadius = checkedRadius = (int) (4 * getResources().getDisplayMetrics().density);
    }

    // Accepted and not used, as are setIndicatorStyle and setPageStyle.
    public BannerViewPager<T, VH> setIndicatorSlideMode(int indicatorSlideMode) {
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderRadius(int normalRadius, int checkedRadius) {
        this.normalRadius = normalRadius;
        this.checkedRadius = checkedRadius;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorStyle(int indicatorStyle) {
        return this;
    }

    public BannerViewPager<T, VH> setPageStyle(int pageStyle) {
        return this;
    }

    public BannerViewPager<T, VH> setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T, VH> setRevealWidth(int revealWidth) {
        this.revealWidth = revealWidth;
        return this;
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    // Turning stops for good when the lifecycle is destroyed.
    public BannerViewPager<T, VH> setLifecycleRegistry(Lifecycle lifecycle) {
        // Only ON_DESTROY is handled here, whereas the library also stops turning on ON_PAUSE and
        // starts it again on ON_RESUME.
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                handler.removeCallbacks(turn);
            }
        });
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
        return this;
    }

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T, VH> adapter) {
        this.adapter = adapter;
        return this;
    }

    public void create(List<T> data) {
        removeAllViews();
        int side = revealWidth + pageMargin;
        setPadding(side, getPaddingTop(), side, getPaddingBottom());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < data.size(); i++) {
            View page = inflater.inflate(adapter.getLayoutId(0), this, false);
            VH holder = adapter.createViewHolder(page, 0);
            adapter.onBind(holder, data.get(i), i, data.size());
            final int position = i;
            page.setOnClickListener(v -> {
                if (onPageClickListener != null) {
                    onPageClickListener.onPageClick(position);
                }
            });
            addView(page);
        }
        showPage(0);
        startTurning();
    }

    private void showPage(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
        invalidate();
    }

    private void startTurning() {
        handler.removeCallbacks(turn);
        if (getChildCount() > 1) {
            handler.postDelayed(turn, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count < 2) {
            return;
        }
        int radius = Math.max(normalRadius, checkedRadius);
        int step = radius * 3;
        float x = (getWidth() - (count - 1) * step) / 2f;
        float y = getHeight() - getPaddingBottom() - radius * 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? checkedColor : normalColor);
            canvas.drawCircle(x + i * step, y, i == current ? checkedRadius : normalRadius, paint);
        }
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }
}
