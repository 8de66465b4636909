package com.glide.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the slider library, which is not served: a slide showing its image, loaded with
 * Glide, above its description.
 */
public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        LinearLayout v = new LinearLayout(mContext);
        v.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(mContext);
        v.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView description = new TextView(mContext);
        description.setText(mDescription);
        v.addView(description);
        Glide.with(mContext).load(mUrl).into(image);
        bindClick(v);
        return v;
    }
}
