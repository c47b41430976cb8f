/*
 * Shows every drawable of Constant.SMILEY_CATAGORY as a 96 dp square. The position returned
 * indexes that same array, so its order decides which sticker each tap means.
 */
package ibox.sunset.photo.frame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import ibox.sunset.photo.frame.R;
import ibox.sunset.photo.frame.utils.Constant;

/** Lists the stickers; a tap answers FinalActivity with the sticker's index. */
public class SmileyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smiley);
        GridView gridSmiley = (GridView) findViewById(R.id.grid_smiley);
        // Resource id 0 is never inflated, because getView below builds every cell itself.
        gridSmiley.setAdapter(new ArrayAdapter<Integer>(this, 0, Constant.SMILEY_CATAGORY) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused only when it is an ImageView, and its size and image
                // are set again on every call.
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                int size = (int) (96 * getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setImageResource(getItem(position));
                return imageView;
            }
        });
        gridSmiley.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra("SELECT_SMILEY_POSITION", position);
                setResult(RESULT_OK, result);
                // finish follows setResult at once, so the position goes back immediately. Leaving
                // by back instead returns RESULT_CANCELED with no position.
                finish();
            }
        });
    }
}
