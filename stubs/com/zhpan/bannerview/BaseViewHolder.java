// Stand-in for the BannerViewPager library (not served by any registry): holds one banner page's
// view and finds views inside it.
package com.zhpan.bannerview;

import android.view.View;

public abstract class BaseViewHolder<T> {

    private final View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public abstract void bindData(T data, int position, int pageSize);

    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(int id) {
        return (V) itemView.findViewById(id);
    }
}
