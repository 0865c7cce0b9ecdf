/*
 * Shows a paged image carousel that advances on a timer. initData stores the URLs, and initUI
 * builds one CImageView per URL into imageViewsList and attaches MyPagerAdapter over that list. A
 * single-thread scheduler then runs SlideShowTask, which steps currentItem and posts to handler so
 * the page change happens on the handler's thread. Swipes feed back through onPageSelected, so the
 * timer continues from the chosen page. The timer stops on detach and restarts on reattach.
 */
package com.galrolor.baselibrary.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrolor.baselibrary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import view.CFrameLayout;
import view.CImageView;

/**
 * 自动播放图片类 继承FrameLayout
 */
public class AutoSlideView2 extends CFrameLayout {

    private static final boolean isAutoPlay = true; // 是否自动播放

    private OnItemClickListener onItemClickListener;
    private List<CImageView> imageViewsList;
    private List<String> imageUrls = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Written by SlideShowTask on the scheduler thread and by onPageSelected on the UI thread,
     * both under a lock on viewPager.
     */
    private int currentItem = 0; // 当前图片的索引号
    private static final int TIME_INTERVAL = 8;
    /**
     * Null until initData; afterwards it keeps the last executor even once shut down, which
     * onAttachedToWindow checks.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private onViewPagerChangeListener onPageChange;

    private static final int IMAGE_COUNT = 5;

    public AutoSlideView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoSlideView2(Context context) {
        this(context, null);
    }

    public AutoSlideView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Created during construction with no Looper argument, so it runs on the constructing thread;
     * each message shows currentItem as it is when handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentItem); // 切换当前显示的图片
        }
    };

    /**
     * 开始轮播图切换
     */
    private void startPlay() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // First switch after 1 second, then every 4 seconds.
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4, TimeUnit.SECONDS);
    }

    /**
     * 停止轮播图切换
     */
    private void stopPlay() {
        // Nothing to stop before startPlay, because the executor is only created there.
        if (scheduledExecutorService != null) {
            // shutdown prevents further runs but keeps the field, so a reattach can tell the timer
            // was stopped.
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * 初始化相关Data
     */
    public void initData(Context context, List<String> imageUrls) {
        // Expects a non-null, non-empty list, since initUI iterates it and SlideShowTask takes the
        // index modulo its size; it is stored before initUI reads it.
        this.imageUrls = imageUrls;
        // 有序列表
        imageViewsList = new ArrayList<CImageView>();
        // Must follow the list reset, because initUI appends one view per URL and the adapter's
        // count is that list's size.
        initUI(context);
        // Each call replaces the previous timer.
        stopPlay();
        startPlay();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only a timer that initData started and detach stopped; a view that never got
        // data has no executor here.
        if (scheduledExecutorService != null && scheduledExecutorService.isShutdown()) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the scheduler while the view is off screen.
        stopPlay();
    }

    /**
     * 初始化Views等UI
     */
    public void initUI(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.lyo_autoslideviewpager, this, true);
        // 线性布局 清空轮播小圆圈
        LinearLayout lyoutDot = (LinearLayout) findViewById(R.id.lyo_layout_dot);
        lyoutDot.removeAllViews();

        for (int i = 0; i < imageUrls.size(); i++) {
            // 循环添加轮播图ImageView
            final int fi = i;
            String imgUrl = imageUrls.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.cell_autoslide_iv, null);
            CImageView imgview = (CImageView) view.findViewById(R.id.iv_autoalide);
            imgview.loadFromUrl(imgUrl);
            imageViewsList.add(imgview);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, fi);
                    }
                }
            });
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setFocusable(true);
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.addOnPageChangeListener(new MyPageChangeListener());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Walks the first IMAGE_COUNT entries, so imageViewsList must hold at least that many views.
     */
    private void destroyBitmaps() {

        for (int i = 0; i < IMAGE_COUNT; i++) {
            ImageView imageView = imageViewsList.get(i);
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                // 解除drawable对view的引用
                drawable.setCallback(null);
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public void setOnPageChange(AutoSlideView2.onViewPagerChangeListener onPageChange) {
        this.onPageChange = onPageChange;
    }

    public interface onViewPagerChangeListener {
        void onPageChange(int position);
    }

    /**
     * ViewPager的监听器
     * 当ViewPager中页面的状态发生改变时调用
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * A per-listener flag, separate from the static constant of the same name: set true by
         * SETTLING and false when a drag starts.
         */
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
                    isAutoPlay = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
                    // 当前为最后一张，此时从右向左滑，则切换到第一张
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
                        viewPager.setCurrentItem(0);
                    }
                    // 当前为第一张，此时从左向右滑，则切换到最后一张
                    else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);

                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {
            // The lock keeps this store from interleaving with SlideShowTask's increment, so the
            // timer continues from the selected page.
            synchronized (viewPager) {
                currentItem = pos;
            }
            if (onPageChange != null) {
                onPageChange.onPageChange(pos);
            }
        }

    }

    /**
     * 执行轮播图切换任务
     */
    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            synchronized (viewPager) {
                // Wraps to the first page: with 3 images, index 2 becomes (2 + 1) % 3 = 0.
                currentItem = (currentItem + 1) % imageViewsList.size();
                // The message carries no data; handler reads currentItem when it runs.
                handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
            }
        }
    }

    /**
     * 填充ViewPager页面的适配器成员类
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Positions at or beyond the current list size are skipped.
            if (position < imageViewsList.size()) {
                ViewPager viewPager = ((ViewPager) container);
                viewPager.removeView(imageViewsList.get(position));
            }
        }

        /**
         * Adds the page's image view and returns that same view as the page key, which
         * isViewFromObject matches by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageViewsList.get(position));
            return imageViewsList.get(position);
        }

        @Override
        public int getCount() {
            return imageViewsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * No pager state is saved or restored; pages come from imageViewsList again.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {

        }
    }

    /**
     * The last index set by a swipe or by the timer, read without the lock.
     */
    public int getCurrentItem() {
        return currentItem;
    }

    private OnViewPagerCurrentItemListener onViewPagerCurrentItemListener;

    public void setOnViewPagerCurrentItemtListener(OnViewPagerCurrentItemListener onViewPagerCurrentItemtListener) {
        this.onViewPagerCurrentItemListener = onViewPagerCurrentItemtListener;
    }

    public interface OnViewPagerCurrentItemListener {
        void getCurrentItemtListener();
    }

}
