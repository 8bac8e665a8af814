// Replacement of the maker's framework for this app: shows images full screen, one per page, from "images" starting at "page".
package cn.melvirio.wximageselector;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ShowBigImageListActivity extends AppCompatActivity {

    private ArrayList<String> images;
    private TextView tv_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af_activity_big_image);
        images = getIntent().getStringArrayListExtra("images");
        if (images == null) {
            images = new ArrayList<>();
        }
        tv_index = (TextView) findViewById(R.id.af_tv_index);
        ViewPager vp_images = (ViewPager) findViewById(R.id.af_vp_images);
        vp_images.setAdapter(new ImagePagerAdapter());
        vp_images.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int page = getIntent().getIntExtra("page", 0);
        vp_images.setCurrentItem(page);
        showIndex(page);
    }

    private void showIndex(int position) {
        tv_index.setText((position + 1) + "/" + images.size());
    }

    /** One image per page; a tap closes the screen. */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(ShowBigImageListActivity.this);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(ShowBigImageListActivity.this).load(images.get(position)).into(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
