/*
 * Builds a ViewPager whose pages are ImageViews made on demand, each loading one path from the
 * filepath extra through Glide. It then opens at the position extra.
 */
package ibox.sunset.photo.frame.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import ibox.sunset.photo.frame.R;

/** Shows a saved image full screen; the user pages to the others. */
public class CreationViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_view);
        final String[] filepath = getIntent().getStringArrayExtra("filepath");
        // The page count comes from size, not from the array's length. size must therefore not
        // exceed filepath.length, and filepath must be present whenever size is above 0. With no
        // extras there are no pages.
        final int size = getIntent().getIntExtra("size", 0);
        ViewPager pager = (ViewPager) findViewById(R.id.pager_creation);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return size;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough to match a page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(CreationViewActivity.this);
                Glide.with(CreationViewActivity.this).load("file://" + filepath[position]).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops are removed, so the container holds only the pages the
                // pager keeps.
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
