/*
 * Runs a full-screen upgrade screen with a three-page image carousel and two plan options, monthly
 * and yearly. The carousel's dot indicators and banner icon and text follow the selected page, and
 * one plan is highlighted at a time. onCreate picks a taller layout on elongated screens and wires
 * the views. It also registers a local broadcast receiver that closes the screen on the
 * "receiver_finish" action, and onDestroy unregisters it. Clicks on close, the main button and
 * both plan rows all go through onClick, which switches the selection flags and stores the chosen
 * plan in default shared preferences. The back key is consumed, so the screen closes through the
 * close button or the broadcast.
 */
package torrolio.brivolor.library.code.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.media.photo.pro.R;

import java.util.ArrayList;

public class PrimeCamSelfie15Activity extends AppCompatActivity implements View.OnClickListener {
    private FrameLayout primeButton, closeButton;
    private ViewPager viewPager;
    /**
     * Carousel pages, filled in onCreate before the adapter is attached; the adapter serves views
     * straight from this list by position, so list order is the page order 0, 1, 2 that
     * onPageSelected maps to the three indicators.
     */
    private ArrayList<ImageView> pageViews = new ArrayList<>();
    private ImageView pageIndicator1, pageIndicator2, pageIndicator3;
    private ImageView bannerIcon;
    private TextView bannerText;
    private LinearLayout monthlyLayout, yearLayout;
    private TextView monthlyText1, monthlyText2, monthlyText3, yearText1, primeYearText2;
    private TextView primeText;
    private float aspectRatio;
    /**
     * Plan flags kept mutually exclusive: onCreate starts with yearly selected, and each plan-row
     * click sets one true and the other false, so the main button always finds exactly one of them
     * set.
     */
    private boolean monthlySelected, yearSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        monthlySelected = false;
        yearSelected = true;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Multiplying by 1.0f forces float division. For example, 2220 by 1080 pixels gives about
        // 2.06, which is above 1.9 and picks activity_prime_s8, while 1920 by 1080 gives about
        // 1.78 and picks activity_prime.
        float length = dm.heightPixels * 1.0f / (dm.widthPixels * 1.0f);
        aspectRatio = length;
        if (length > 1.9){
            setContentView(R.layout.activity_prime_s8);
        }else {
            setContentView(R.layout.activity_prime);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_finish");
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app
        // process reach it; onDestroy removes the registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);
        getWindow().setBackgroundDrawable(null);
        closeButton = (FrameLayout) findViewById(R.id.close);
        primeButton = (FrameLayout) findViewById(R.id.prime);
        pageIndicator1 = (ImageView) findViewById(R.id.point1);
        pageIndicator2 = (ImageView) findViewById(R.id.point2);
        pageIndicator3 = (ImageView) findViewById(R.id.point3);
        bannerIcon = (ImageView) findViewById(R.id.banner_icon);
        bannerText = (TextView) findViewById(R.id.banner_text);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        ImageView preAds = new ImageView(PrimeCamSelfie15Activity.this);
        preAds.setScaleType(ImageView.ScaleType.CENTER_CROP);
        preAds.setImageResource(R.drawable.ic_prime_ad_max);

        ImageView preStickers = new ImageView(PrimeCamSelfie15Activity.this);
        preStickers.setScaleType(ImageView.ScaleType.CENTER_CROP);
        preStickers.setImageResource(R.drawable.ic_prime_sticker_max);

        ImageView preFonts = new ImageView(PrimeCamSelfie15Activity.this);
        preFonts.setScaleType(ImageView.ScaleType.CENTER_CROP);
        preFonts.setImageResource(R.drawable.ic_prime_filter_max);

        pageViews.add(preAds);
        pageViews.add(preStickers);
        pageViews.add(preFonts);
        viewPager.setCurrentItem(0);
        // Indicators and banner are set by hand for page 0 because onPageSelected fires only when
        // the page changes, not for the first page shown.
        pageIndicator1.setImageResource(R.drawable.ic_prime_point_select);
        pageIndicator2.setImageResource(R.drawable.ic_prime_point_unselect);
        pageIndicator3.setImageResource(R.drawable.ic_prime_point_unselect);
        bannerIcon.setImageResource(R.drawable.ic_prime_no_ad);
        bannerText.setText("No ads");
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each branch marks one dot as selected and swaps the banner icon; positions stay
                // within 0 to 2 because getCount returns the three pages added above.
                if (position == 0) {
                    pageIndicator1.setImageResource(R.drawable.ic_prime_point_select);
                    pageIndicator2.setImageResource(R.drawable.ic_prime_point_unselect);
                    pageIndicator3.setImageResource(R.drawable.ic_prime_point_unselect);
                    bannerIcon.setImageResource(R.drawable.ic_prime_no_ad);
                    bannerText.setText("No ads");

                } else if (position == 1) {
                    pageIndicator1.setImageResource(R.drawable.ic_prime_point_unselect);
                    pageIndicator2.setImageResource(R.drawable.ic_prime_point_select);
                    pageIndicator3.setImageResource(R.drawable.ic_prime_point_unselect);
                    bannerIcon.setImageResource(R.drawable.ic_prime_sticker_store);
                    bannerText.setText("No Ads");

                } else if (position == 2) {
                    pageIndicator1.setImageResource(R.drawable.ic_prime_point_unselect);
                    pageIndicator2.setImageResource(R.drawable.ic_prime_point_unselect);
                    pageIndicator3.setImageResource(R.drawable.ic_prime_point_select);
                    bannerIcon.setImageResource(R.drawable.ic_prime_filter_store);
                    bannerText.setText("No Ads");

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Attached only after pageViews holds all three pages, so the first layout already sees a
        // count of 3.
        viewPager.setAdapter(new ImagePagerAdapter());

        monthlyLayout = (LinearLayout) findViewById(R.id.prime_monthly);
        yearLayout = (LinearLayout) findViewById(R.id.prime_year);



        // If any of these views or font assets is missing, the remaining font calls and the
        // detail-link listener are skipped without error, but the rest of onCreate still runs.
        try {
            TextView freeText1 = (TextView) findViewById(R.id.free_text);
            freeText1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));
            TextView desc1 = (TextView) findViewById(R.id.desc_1);
            desc1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));
            TextView desc2 = (TextView) findViewById(R.id.desc_2);
            desc2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));
            TextView desc3 = (TextView) findViewById(R.id.desc_3);
            desc3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));
            TextView detailText = (TextView) findViewById(R.id.detail_text);
            detailText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.otf"));

            detailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PrimeCamSelfie15Activity.this, PrimeDetailCamSelfie15Activity.class); //Prime Detail Page
                    // The value "prime" makes the detail screen load its prime detail page instead
                    // of the privacy page.
                    intent.putExtra("is_prime_detail", "prime");
                    startActivity(intent);
                    overridePendingTransition(com.media.photo.pro.R.anim.activity_in, 0);
                }
            });
        } catch (Exception e) {
        }

        monthlyText1 = (TextView) findViewById(R.id.prime_monthly_text1);
        monthlyText2 = (TextView) findViewById(R.id.prime_monthly_text2);
        monthlyText3 = (TextView) findViewById(R.id.prime_monthly_text3);
        yearText1 = (TextView) findViewById(R.id.prime_year_text1);
        primeYearText2 = (TextView) findViewById(R.id.prime_year_text2);
        primeText = (TextView) findViewById(R.id.prime_text);


        // All four views share this activity as listener; onClick tells them apart by view id.
        closeButton.setOnClickListener(this);
        primeButton.setOnClickListener(this);
        monthlyLayout.setOnClickListener(this);
        yearLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            // Removes the receiver registered in onCreate so a later "receiver_finish" broadcast
            // cannot reach this destroyed activity.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.close) {
            finish();
            // Called right after finish so the exit animation replaces the default transition.
            overridePendingTransition(0, R.anim.activity_out);

        } else if(id == R.id.prime) {

                // Records the chosen plan: monthly stores false and yearly stores true under
                // "is_user_click_one_time_pay_btn"; since one flag is always set, one of the two
                // writes always happens.
                if (monthlySelected) {
                    PreferenceManager.getDefaultSharedPreferences(PrimeCamSelfie15Activity.this).edit().putBoolean("is_user_click_one_time_pay_btn",false).apply();

                } else if (yearSelected){
                    PreferenceManager.getDefaultSharedPreferences(PrimeCamSelfie15Activity.this).edit().putBoolean("is_user_click_one_time_pay_btn",true).apply();

                }

                // When the screen was reached with "is_splashprime_to_prime" set, the flag is
                // cleared so it only affects that one visit.
                if (PreferenceManager.getDefaultSharedPreferences(PrimeCamSelfie15Activity.this).getBoolean("is_splashprime_to_prime", false)) {
                    PreferenceManager.getDefaultSharedPreferences(PrimeCamSelfie15Activity.this).getBoolean("is_enter_from_startup", false);
                    PreferenceManager.getDefaultSharedPreferences(PrimeCamSelfie15Activity.this).edit().putBoolean("is_splashprime_to_prime", false).apply();
                }

        } else if(id == R.id.prime_monthly) {
                // Monthly becomes the selected plan: its background and three texts take the
                // highlight colour, the yearly texts turn grey, and the main button reads "Free to
                // Try".
                monthlySelected = true;
                yearSelected = false;
                yearLayout.setBackgroundResource(R.drawable.ic_prime_year_bg);
                monthlyLayout.setBackgroundResource(R.drawable.ic_prime_month_selected_bg);
                yearText1.setTextColor(0xff666666);
                primeYearText2.setTextColor(0xff666666);
                monthlyText1.setTextColor(0xff9d5fff);
                monthlyText2.setTextColor(0xff9d5fff);
                monthlyText3.setTextColor(0xff9d5fff);
                primeText.setText("Free to Try");


        } else if(id == R.id.prime_year) {
                // Mirror of the monthly branch: yearly is highlighted, monthly greyed, and the
                // main button reads "Purchase", which matches the state set up in onCreate.
                monthlySelected = false;
                yearSelected = true;
                yearLayout.setBackgroundResource(R.drawable.ic_prime_year_selected_bg);
                monthlyLayout.setBackgroundResource(R.drawable.ic_prime_month_bg);
                yearText1.setTextColor(0xff9d5fff);
                primeYearText2.setTextColor(0xff9d5fff);
                monthlyText1.setTextColor(0xff666666);
                monthlyText2.setTextColor(0xff666666);
                monthlyText3.setTextColor(0xff666666);
                primeText.setText("Purchase");

        }
    }

    /**
     * Closes the screen only for the "receiver_finish" action, guarding against a null intent
     * first.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("receiver_finish")) {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the default back handling never finishes
            // this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pager over views built ahead of time: instantiateItem returns the view itself, which is why
     * isViewFromObject compares by identity.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached from the pager; it stays in pageViews, so instantiateItem
            // can add the same instance again when the page comes back into range.
            container.removeView(pageViews.get(position));
        }
    }
}
