/*
 * Binds search results to list rows. A card of kind h5p_content or exercise shows its images in a
 * slider, or shows its title and description when it has no images or they fail to parse. Every
 * slide carries the card's path, its kind and a fixed panel name in its bundle. Tapping a slide
 * logs an analytics event and opens WebViewActivity on that path. The list passed to the
 * constructor is held by reference, not copied.
 */
package com.syvezo.android.telanganatengthquizzes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvezo.android.telanganatengthquizzes.search.ResultCard;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.SliderTypes.BaseSliderView;
import com.glide.slider.library.SliderTypes.TextSliderView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchResultAdapter extends BaseAdapter implements BaseSliderView.OnSliderClickListener {
    private static final String TAG = "SearchResultAdapter";
    private Context mContext;
    private List<ResultCard> mResultCards;
    private SliderLayout mPreviewSlider;
    /**
     * Written into every slide's bundle as cardSourcePanelType; this adapter never changes it.
     */
    private String cardSourcePanel = "Vertical";
    /**
     * Obtained once from the context in the constructor and used for click events.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    public SearchResultAdapter(Context context, List<ResultCard> listItems) {
        mContext = context;
        mResultCards = listItems;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.mContext);
    }

    @Override
    public int getCount() {
        return mResultCards.size();
    }

    @Override
    public Object getItem(int position) {
        return mResultCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a row slot rather than a particular card.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultCard resultCard = mResultCards.get(position);
        // The row is inflated with a null parent, so the inflater does not apply layout parameters
        // from the row's root.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_searchresult, null);
            // The background is set only on a fresh inflate, and recycled rows keep it.
            convertView.setBackgroundColor(Color.LTGRAY);
        }
        // These raw lists are filled in parallel: entry i of nameList is the caption for image URL
        // i.
        ArrayList urlList = new ArrayList();
        ArrayList nameList = new ArrayList();


        // Lower-cased so that kinds match regardless of case. A kind outside the two cases below
        // leaves the row unbound, showing whatever the inflated or recycled row already holds.
        String cardKind = resultCard.getKind().toLowerCase();

        switch(cardKind) {
            case "h5p_content":
            case "exercise":
                try {
                    JSONArray imageArr = resultCard.getImages();
                    // A card with no image array, or an empty one, falls back to the text layout;
                    // break leaves the switch from inside the try.
                    if(imageArr == null || imageArr.length() < 1) {
                        setupCardBasic(convertView, resultCard.getTitle(), resultCard.getDescription());
                        break;
                    }
                    // Example: two image URLs and the title "Quiz 1" give a urlList with both URLs
                    // and a nameList of ["Quiz 1","Quiz 1"], so each slide is captioned with the
                    // card title.
                    for (int i = 0; i < imageArr.length(); i++) {
                        urlList.add(imageArr.getString(i));
                        nameList.add(resultCard.getTitle());
                    }
                    // Passes the kind in its original case, which is what reaches the slide bundle
                    // and the analytics event.
                    setupCardSlider(cardSourcePanel, convertView, resultCard.getKind(), urlList, nameList, resultCard.getPath(),false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setupCardBasic(convertView, resultCard.getTitle(), resultCard.getDescription());
                }
                break;
            default:
                break;
        }
        return convertView;

    }
    /**
     * Shows the title and description and hides the slider; used when a card has no usable images.
     */
    public void setupCardBasic(View convertView, String ctitle, String cdetail) {
        // mPreviewSlider is a single field, so after each bind it points at the slider of the row
        // bound last.
        mPreviewSlider = convertView.findViewById(R.id.previewSlider);
        TextView textViewTitle = convertView.findViewById(R.id.cardTitle);
        TextView textViewDetail = convertView.findViewById(R.id.cardDescription);
        textViewTitle.setVisibility(View.VISIBLE);
        textViewDetail.setVisibility(View.VISIBLE);
        mPreviewSlider.setVisibility(View.GONE);

        textViewTitle.setText(ctitle);
        textViewDetail.setText(cdetail);
    }
    /**
     * Rebuilds the row's slider from the two parallel lists, and nameList must hold at least
     * urlList.size() entries. All slides of a card share the same click target, filePath.
     */
    public void setupCardSlider(String cardSourcePanelType, View convertView, String kind, ArrayList urlList, ArrayList nameList, String filePath, Boolean showPlayButton) {
        mPreviewSlider = convertView.findViewById(R.id.previewSlider);
        TextView textViewTitle = convertView.findViewById(R.id.cardTitle);
        TextView textViewDetail = convertView.findViewById(R.id.cardDescription);
        textViewTitle.setVisibility(View.GONE);
        textViewDetail.setVisibility(View.GONE);
        mPreviewSlider.setVisibility(View.VISIBLE);

        Log.i(TAG,"setupCardSlider, "+urlList.toString());
        // Clears the slides of the card this recycled row showed before, which would otherwise be
        // appended to.
        mPreviewSlider.removeAllSliders();
        for (int i = 0; i < urlList.size(); i++) {
            TextSliderView textSliderView = new TextSliderView(this.mContext);
            textSliderView
                    .description(nameList.get(i).toString())
                    .image(urlList.get(i).toString())
                    .setOnSliderClickListener(this);
            // Each slide gets its own bundle, which onSliderClick reads back.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("clickURL", filePath);
            textSliderView.getBundle()
                    .putString("cardSourcePanelType", cardSourcePanelType);
            textSliderView.getBundle()
                    .putString("kind", kind);
            mPreviewSlider.addSlider(textSliderView);
        }
        // Auto-cycling is off, so slides change only when the user swipes.
        mPreviewSlider.stopAutoCycle();
        mPreviewSlider.setDuration(1);
    }
    @Override
    public void onSliderClick(BaseSliderView slider) {
        String clickUrl = slider.getBundle().getString("clickURL");
        Log.i(TAG,"onSliderClick, "+clickUrl);
        String kind = slider.getBundle().getString("kind");
        Log.i(TAG,"onSliderClick, kind "+kind);
        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,clickUrl);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, kind);
        mFirebaseAnalytics.logEvent("SELECT_RECOMMENDED", bundle);
        // Only the default branch exists, so every kind opens WebViewActivity with the URL in the
        // "url" extra.
        switch(kind.toLowerCase()) {
            default:
                Intent intent = new Intent(this.mContext, WebViewActivity.class);
                intent.putExtra("url", clickUrl);
                mContext.startActivity(intent);
        }
    }
}
