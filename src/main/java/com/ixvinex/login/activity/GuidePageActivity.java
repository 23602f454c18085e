/*
 * Shows a three-page image guide in a ViewPager, or skips it based on two flags in the
 * SharedConfig preferences. onCreate builds the pages with initView first, then starts
 * DesktopActivity when "isSuccess" is set, or LoginActivity when "GuideFirst" is set, and closes
 * itself with onBackPressed. Each page is an ImageView whose background comes from scaleImage,
 * which scales the drawable to the screen width and applies it in a one-shot pre-draw listener.
 * Tapping the third page stores "GuideFirst", so later launches skip the guide.
 */
package com.ixvinex.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ixvinex.R;
import com.ixvinex.desktop.activity.DesktopActivity;
import com.ixvinex.utils.SharedConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎 引导页
 */
public class GuidePageActivity extends Activity implements ViewPager.OnPageChangeListener {
    private ViewPageAdapter viewPageAdapter;
    private ViewPager viewPager;
    private List<View> viewList;
    /**
     * Drawable ids in page order; initView takes the page count from this array's length.
     */
    private int[] images;
    private int mCount;
    private SharedPreferences mShared;
    private boolean isSuccess; // 判断是否成功登录
    private boolean mGuideFirst;  // 判断是否是引导页面第一次启动
    /**
     * Holds whichever intent was started last: from onCreate or from the last page's click
     * handler.
     */
    private Intent in;//转跳页面的的瞄点

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        mCount = 0;
        images = new int[]{
                R.drawable.guide_page1,
                R.drawable.guide_page2,
                R.drawable.guide_page3
        };

        // initView reads images, so it must run after the array is filled; the pages are built
        // even when a flag below redirects at once.
        initView();
        mShared = new SharedConfig(this).GetConfig();
        // A missing key reads as false, so the guide shows when no value has been saved yet.
        mGuideFirst = mShared.getBoolean("GuideFirst", false);

        isSuccess = mShared.getBoolean("isSuccess", false);
        // A saved login takes priority; otherwise LoginActivity is started once the guide was seen
        // (a tap on its last page saves "GuideFirst"), and until then the guide pages show.
        if (isSuccess) {  // 成功登录，保持登录
            in = new Intent(this,DesktopActivity.class);
            startActivity(in);
            // The default onBackPressed finishes this activity, so pressing back on the next
            // screen does not return to the guide.
            this.onBackPressed();
        } else if (mGuideFirst) { // 第一次进入引导页面
            in = new Intent(this,LoginActivity.class);
            startActivity(in);
            this.onBackPressed();
        }
    }

    private void initView() {
        viewPager = (ViewPager) this.findViewById(R.id.guide_view_page);
        mCount = images.length;
        viewList = new ArrayList<View>();
        for (int i = 0; i < mCount; i++) {
            ImageView pageView = new ImageView(this);
            // A final copy of i for the listener; only index 2, the last of the three pages,
            // reacts to taps, so this check must change if the page count changes.
            final int j = i;
            pageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (j == 2) {
                        SharedPreferences.Editor editor = new SharedConfig(GuidePageActivity.this).GetConfig().edit();
                        //没有配置文件的时候创建配置文件，
                        editor.putBoolean("GuideFirst", true);
                        // commit writes synchronously, so the flag is stored before LoginActivity
                        // starts.
                        editor.commit();
                        //转跳到登录界面
                        in = new Intent(GuidePageActivity.this, LoginActivity.class);
                        startActivity(in);
                        GuidePageActivity.this.onBackPressed();
                    }
                }
            });
            // The picture is set as the view background, not as the ImageView's image source.
            scaleImage(this, pageView, images[i]);
            viewList.add(pageView);
        }
        viewPageAdapter = new ViewPageAdapter(viewList);
        viewPager.setAdapter(viewPageAdapter);
        viewPager.setOnPageChangeListener(GuidePageActivity.this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each page view is its own key: instantiateItem returns the view itself, and isViewFromObject
     * compares by identity.
     */
    public class ViewPageAdapter extends PagerAdapter {
        private List<View> views = new ArrayList<>();

        public ViewPageAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Pages are never inflated here: the stored view is attached, and destroyItem only
         * detaches it, so the list keeps it for reuse.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }
    }

    public static void scaleImage(final Activity activity, final View view, int drawableId) {
        // Decode the drawable resource.
        Bitmap bmp = null;
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
        final Point point = new Point();
        display.getSize(point);
        bmp = BitmapFactory.decodeResource(activity.getResources(), drawableId);

        // If decoding fails, the view keeps no background.
        if (bmp == null) return;

        int imageHeight = bmp.getHeight();
        int imageWidth = bmp.getWidth();

        // Scale to the screen width, keeping the aspect ratio.
        int imageCurrentHeight = Math.round(imageHeight * point.x * 1.0F / imageWidth);

        // Example: a 1080×1920 image on a 720-pixel-wide screen gives 1920 × 720 / 1080 = 1280
        // pixels high; passing false skips filtering while scaling.
        Bitmap scaledbmp = Bitmap.createScaledBitmap(bmp, point.x, imageCurrentHeight, false);
        // Set the scaled bitmap as the view background before drawing.
        view.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Runs once: setting the background asks for another draw, so a listener
                        // left registered would set it again before every draw, without end.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        // A bitmap that was already recycled can't be drawn, so the draw goes on
                        // with no background set.
                        if (scaledbmp.isRecycled()) return true;
                        int viewHeight = view.getMeasuredHeight();
                        int heightDiff = (scaledbmp.getHeight() - viewHeight) / 2;
                        // Copies the whole scaled bitmap from its top-left corner; when the result
                        // is a different object, the scaled source is recycled below.
                        Bitmap bitmap = Bitmap.createBitmap(scaledbmp, 0, 0, scaledbmp.getWidth(), scaledbmp.getHeight() - 0);
                        //回收
                        if (!bitmap.equals(scaledbmp)) {
                            scaledbmp.recycle();
                            //强制回收
                            System.gc();
                        }
                        // Used as a background, the drawable is stretched to the view's bounds.
                        view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
                        // Returning true lets the current draw proceed.
                        return true;
                    }
                });
    }
}
