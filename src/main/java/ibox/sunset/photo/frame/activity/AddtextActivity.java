/*
 * Builds four rows of 48 dp choices at runtime: colours, fonts loaded from assets/style, patterns
 * from StaticData.arr_pattern, and numbered gradients. Each tap only records an index and flags in
 * fields. Nothing is sent until done, which puts every field into the result whether or not it was
 * chosen. Colour, pattern and gradient exclude each other, so at most one of patternEnabled and
 * shaderEnabled is true.
 */
package ibox.sunset.photo.frame.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ibox.sunset.photo.frame.R;
import ibox.sunset.photo.frame.utils.StaticData;

/**
 * The user types a text and picks its colour, its font, and either a pattern fill or one of the
 * 14 gradients; done answers FinalActivity with them.
 */
public class AddtextActivity extends AppCompatActivity {
    /**
     * The order here affects only the display, because the result carries the colour value itself
     * rather than its index.
     */
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW,
            Color.GREEN, Color.BLUE, Color.MAGENTA, 0xFFFF9800};
    /**
     * Gives TEXT_SHADER_POS values from 0 to 13, which are labelled 1 to 14 on screen.
     */
    private static final int SHADER_COUNT = 14;
    EditText edtText;
    /**
     * These defaults go out unchanged if done is pressed with nothing chosen: black, font 0,
     * pattern 0, gradient 0, and both fills off.
     */
    int textColor = Color.BLACK;
    int typefacePos, patternPos, shaderPos;
    boolean patternEnabled, shaderEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtext);
        edtText = (EditText) findViewById(R.id.edt_text);
        LinearLayout layoutColors = (LinearLayout) findViewById(R.id.layout_colors);
        for (int i = 0; i < COLORS.length; i++) {
            View swatch = new View(this);
            swatch.setBackgroundColor(COLORS[i]);
            addChoice(layoutColors, swatch, i, new Choice() {
                public void pick(int pos) {
                    textColor = COLORS[pos];
                    // A plain colour turns both fills off, so the result then carries only a
                    // colour, with both fill flags false.
                    patternEnabled = false;
                    shaderEnabled = false;
                    edtText.setTextColor(textColor);
                }
            });
        }
        LinearLayout layoutFonts = (LinearLayout) findViewById(R.id.layout_fonts);
        // Kept in an array so the pick callback sets the same Typeface that its button shows.
        final Typeface[] typefaces = new Typeface[StaticData.arrTextTypeface.length];
        for (int i = 0; i < typefaces.length; i++) {
            // The entries of StaticData.arrTextTypeface are file names under assets/style, and the
            // index into that array is what TEXT_TYPEFACE_POS returns.
            typefaces[i] = Typeface.createFromAsset(getAssets(), "style/" + StaticData.arrTextTypeface[i]);
            TextView font = label("Aa");
            font.setTypeface(typefaces[i]);
            addChoice(layoutFonts, font, i, new Choice() {
                public void pick(int pos) {
                    typefacePos = pos;
                    edtText.setTypeface(typefaces[pos]);
                }
            });
        }
        LinearLayout layoutPatterns = (LinearLayout) findViewById(R.id.layout_patterns);
        for (int i = 0; i < StaticData.arr_pattern.size(); i++) {
            ImageView pattern = new ImageView(this);
            pattern.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pattern.setImageResource(StaticData.arr_pattern.get(i).getImage());
            addChoice(layoutPatterns, pattern, i, new Choice() {
                public void pick(int pos) {
                    patternPos = pos;
                    // Choosing a pattern switches the gradient off and leaves the textColor field
                    // as it was.
                    patternEnabled = true;
                    shaderEnabled = false;
                }
            });
        }
        LinearLayout layoutShaders = (LinearLayout) findViewById(R.id.layout_shaders);
        for (int i = 0; i < SHADER_COUNT; i++) {
            // Shown as i + 1, so the first gradient is labelled 1 but reported as 0.
            addChoice(layoutShaders, label(String.valueOf(i + 1)), i, new Choice() {
                public void pick(int pos) {
                    shaderPos = pos;
                    shaderEnabled = true;
                    patternEnabled = false;
                }
            });
        }
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("TEXT", edtText.getText().toString());
                result.putExtra("TEXT_COLOR", textColor);
                result.putExtra("TEXT_TYPEFACE_POS", typefacePos);
                result.putExtra("TEXT_PATTERN_POS", patternPos);
                result.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
                result.putExtra("TEXT_SHADER_POS", shaderPos);
                result.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
                // Only this button sets RESULT_OK. Leaving by back returns RESULT_CANCELED with no
                // extras.
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    interface Choice {
        void pick(int pos);
    }

    private TextView label(String text) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.LTGRAY);
        return label;
    }

    private void addChoice(LinearLayout row, View view, final int pos, final Choice choice) {
        // 48 dp in pixels, truncated, with a margin of an eighth of that. For example, at density
        // 2 this gives 96 px and 12 px.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is captured for each view, so each tap reports the index its choice was
                // created with.
                choice.pick(pos);
            }
        });
        row.addView(view, params);
    }
}
