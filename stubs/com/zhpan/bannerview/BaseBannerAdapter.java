// Stand-in for the BannerViewPager library (not served by any registry): says which layout a page
// uses, makes its holder and binds an item to it. BannerViewPager calls these for every page.
package com.zhpan.bannerview;

import android.view.View;

public abstract class BaseBannerAdapter<T, VH extends BaseViewHolder<T>> {

    public abstract int getLayoutId(int viewType);

    public abstract VH createViewHolder(View itemView, int viewType);

    protected abstract void onBind(VH holder, T data, int position, int pageSize);
}
