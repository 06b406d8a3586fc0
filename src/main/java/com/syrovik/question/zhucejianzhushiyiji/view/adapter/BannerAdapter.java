/*
 * Adapts a list of BannerBean into a single list row that holds one carousel cycling through every
 * item. On the first bind, convert builds the carousel with a Glide loader that rounds image
 * corners, a circle indicator and a lifecycle observer tied to the adapter's context. Later binds
 * only push the current data into the existing carousel. Taps on a slide go to the listener
 * registered through setBannerClickerListener, if one is set.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.adapter;

import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syrovik.question.zhucejianzhushiyiji.R;
import com.syrovik.question.zhucejianzhushiyiji.network.entity.BannerBean;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

public class BannerAdapter extends BaseQuickAdapter<BannerBean, BaseViewHolder> {

    public BannerAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 一行轮播图展示全部 banner
     */
    @Override
    protected int getDefItemCount() {
        // For example, five banners give a count of 1 and an empty list gives 0, so convert runs
        // only for position 0 and reads the whole list through getData().
        return getData().isEmpty() ? 0 : 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, BannerBean item) {
        Banner banner = holder.getView(R.id.bannerItemHomePage);
        // An adapter is present only after setup has already run, so returning early avoids
        // stacking a second adapter, observer and indicator on rebind.
        if (banner.getAdapter() != null) {
            // 已建好的轮播图只换数据
            banner.setDatas(getData());
            return;
        }

        // The RecyclerView's context is cast to LifecycleOwner, so it must implement that
        // interface or binding throws ClassCastException.
        banner.setAdapter(new BannerImageAdapter<BannerBean>(getData()) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                // RoundedCorners takes its radius in pixels, so 30 is a pixel value and is not
                // scaled by screen density.
                Glide.with(holder.itemView)
                        .load(data.getImageUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                        .into(holder.imageView);
            }
        }).addBannerLifecycleObserver((LifecycleOwner) getContext())
                .setIndicator(new CircleIndicator(getContext()));

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The listener field is read at tap time, so a listener set after binding still
                // receives taps; with no listener, taps are ignored.
                if (listener != null) {
                    listener.onClickBanner((BannerBean) data);
                }
            }
        });
    }

    public void setBannerClickerListener(IBannerItemClickListener listener) {
        this.listener = listener;
    }

    private IBannerItemClickListener listener;

    public interface IBannerItemClickListener {
        void onClickBanner(BannerBean bannerBean);
    }
}
