/*
 * Fetches a set of textbooks from a web API once per fragment instance and shows them in a
 * RecyclerView that the user can switch between a one-column list and a two-column grid. onCreate
 * starts the asynchronous request through initDataset. onCreateView builds the views and shows a
 * progress dialog. The response handler later parses the JSON into ITEMS and ITEM_MAP and attaches
 * a CustomAdapter over ITEMS. The handler callbacks write to tvStatusText and mRecyclerView, so
 * they rely on onCreateView having set those views. The chosen layout type is saved in the
 * instance state and restored when the view is rebuilt.
 */
package com.syvezo.android.telanganatengthquizzes;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvezo.android.telanganatengthquizzes.chapter.ChapterItem;
import com.syvezo.android.telanganatengthquizzes.course.CourseItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment shows a list of items as a recycler view. A radio button below the recycler view
 * lets the user toggle between a linear and grid layout.
 */
public class RecyclerViewFragment extends Fragment {

    /**
     * TAG is used both as the log tag and as the tag set on the root view.
     */
    private static final String TAG = "RecyclerViewFragment";
    /**
     * Bundle key under which onSaveInstanceState stores the current layout type and onCreateView
     * reads it back.
     */
    private static final String KEY_LAYOUT_MANAGER = "layoutManager";
    /**
     * Column count used for the grid layout.
     */
    private static final int SPAN_COUNT = 2;
    private static final int DATASET_COUNT = 60;
    /**
     * Created and shown by the first onCreateView and dismissed in the request's onFinish; it is
     * kept so that later views do not show a second dialog.
     */
    ProgressDialog progress;
    /**
     * Static, so it is shared by every instance and outlives the fragment. It maps course id to
     * item; a repeated id replaces the earlier entry, while ITEMS keeps both.
     */
    public static final Map<String, CourseItem> ITEM_MAP = new HashMap<String, CourseItem>();
    /**
     * Filled in response order by loadTextbooksJsonFromString and handed as it is to
     * CustomAdapter.
     */
    protected List<CourseItem> ITEMS = new ArrayList<CourseItem>();
    protected RecyclerView mRecyclerView;
    protected CustomAdapter mAdapter;
    protected RecyclerView.LayoutManager mLayoutManager;
    /**
     * Taken in onCreate and used for the progress dialog and the adapter.
     */
    private Context mContext;

    protected RadioButton mLinearLayoutRadioButton;
    protected RadioButton mGridLayoutRadioButton;
    private TextView tvStatusText;

    /**
     * Tracks which layout the RecyclerView uses, so it can be saved across recreation.
     */
    protected LayoutManagerType mCurrentLayoutManagerType;

    /**
     * Being an enum, it is Serializable and can be put straight into the Bundle.
     */
    private enum LayoutManagerType {
        GRID_LAYOUT_MANAGER,
        LINEAR_LAYOUT_MANAGER
    }

    public RecyclerViewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is captured before the fetch starts because the callbacks build the adapter
        // with it.
        mContext = getContext();
        // Starting the fetch here rather than in onCreateView makes it run once per fragment
        // instance, not each time the view is rebuilt.
        initDataset();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.recycler_view_frag, container, false);
        rootView.setTag(TAG);

        // BEGIN_INCLUDE(initializeRecyclerView)
        // A view made again from the back stack keeps the status text of the earlier one.
        CharSequence status = tvStatusText == null ? "" : tvStatusText.getText();
        tvStatusText = rootView.findViewById(R.id.tvStatusText);
        tvStatusText.setText(status);
        // The fetch runs once per fragment, from onCreate, so its dialog is made and shown once.
        if (progress == null) {
            progress = new ProgressDialog(mContext);
            progress.setTitle("Loading");
            progress.setMessage("Wait while loading textbooks...");
            progress.show();
        }

        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        // Once the fetch has finished, a new view gets the adapter it made (null before then).
        mRecyclerView.setAdapter(mAdapter);

        // LinearLayoutManager is used here, this will layout the elements in a similar fashion
        // to the way ListView would layout elements. The RecyclerView.LayoutManager defines how
        // elements are laid out.
        mLayoutManager = new LinearLayoutManager(getActivity());

        // Linear is the default when there is no saved state.
        mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;

        if (savedInstanceState != null) {
            // Restore saved layout manager type.
            mCurrentLayoutManagerType = (LayoutManagerType) savedInstanceState
                    .getSerializable(KEY_LAYOUT_MANAGER);
        }
        // The new view has no layout manager attached yet, so this applies the restored type
        // starting at scroll position 0.
        setRecyclerViewLayoutManager(mCurrentLayoutManagerType);
        // END_INCLUDE(initializeRecyclerView)

        mLinearLayoutRadioButton = rootView.findViewById(R.id.linear_layout_rb);
        // Each radio button swaps in a new layout manager, and setRecyclerViewLayoutManager
        // carries the scroll position over.
        mLinearLayoutRadioButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setRecyclerViewLayoutManager(LayoutManagerType.LINEAR_LAYOUT_MANAGER);
            }
        });

        mGridLayoutRadioButton = rootView.findViewById(R.id.grid_layout_rb);
        mGridLayoutRadioButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setRecyclerViewLayoutManager(LayoutManagerType.GRID_LAYOUT_MANAGER);
            }
        });

        return rootView;
    }

    /**
     * Set RecyclerView's LayoutManager to the one given.
     *
     * @param layoutManagerType Type of layout manager to switch to.
     */
    public void setRecyclerViewLayoutManager(LayoutManagerType layoutManagerType) {
        // Stays 0 when no layout manager is attached yet, so a fresh view starts at the top.
        int scrollPosition = 0;

        // If a layout manager has already been set, get current scroll position.
        if (mRecyclerView.getLayoutManager() != null) {
            // The cast holds for both types because GridLayoutManager extends LinearLayoutManager.
            // For example, if item 7 is the first fully shown row in the list, switching to the
            // grid scrolls so that item 7 is again at the top.
            scrollPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }

        // A new manager is built on every call, even when the type is unchanged; the default case
        // falls back to linear.
        switch (layoutManagerType) {
            case GRID_LAYOUT_MANAGER:
                mLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
                mCurrentLayoutManagerType = LayoutManagerType.GRID_LAYOUT_MANAGER;
                break;
            case LINEAR_LAYOUT_MANAGER:
                mLayoutManager = new LinearLayoutManager(getActivity());
                mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
                break;
            default:
                mLayoutManager = new LinearLayoutManager(getActivity());
                mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
        }

        // scrollToPosition is called after setLayoutManager because RecyclerView passes the scroll
        // to the attached manager.
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.scrollToPosition(scrollPosition);
    }

    /**
     * The value written here is what onCreateView reads back when savedInstanceState is non-null.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save currently selected layout manager.
        savedInstanceState.putSerializable(KEY_LAYOUT_MANAGER, mCurrentLayoutManagerType);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Fetches the textbooks from the server and shows them in the RecyclerView.
     */
    private void initDataset() {
        // A new client is made per call. The request runs asynchronously, and the handler's
        // callbacks update this fragment's views.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Content-Type", "application/json");
        // The base address comes from the system property api.base when it is set, otherwise from
        // the default shown. The textbook set is fixed by the id in the path, and no query
        // parameters are sent.
        client.get(System.getProperty("api.base", "https://api.example") + "/api/v1/textbooks/ca3ac529-bb2d-493c-939c-e6a9de5fa4d9", null, new JsonHttpResponseHandler() {

            // The adapter is built even when parsing fails, so any items parsed before the error
            // are shown alongside the failure message.
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (!loadTextbooksJsonFromString(response.toString())) {
                    tvStatusText.setText("Failed to fetch textbooks & quizzes. Try again. Make sure you are connected to network!");
                }
                setupRecyclerView(mRecyclerView);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                tvStatusText.setText("Failed to fetch textbooks & quizzes. Try again. Make sure you are connected to network!");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                tvStatusText.setText("Failed to fetch textbooks & quizzes. Try again. Make sure you are connected to network!");
            }

            @Override
            public void onRetry(int retryNo) {

                // Shows the failure text from the fourth retry on, before the request has ended.
                if (retryNo >= 4) {
                    tvStatusText.setText("Failed to fetch textbooks & quizzes. Try again. Make sure you are connected to network!");
                }
            }

            @Override
            public void onFinish() {
                // onFinish follows both success and failure, so the dialog is dismissed in either
                // case. Any exception from dismiss is printed and ignored.
                super.onFinish();
                try {
                    progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void setupRecyclerView(@NonNull RecyclerView recyclerView) {
        // A new adapter over the shared ITEMS list replaces any earlier one.
        mAdapter = new CustomAdapter(mContext, ITEMS);
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Expects an object whose "items" member maps each course id to an object with "category",
     * "parent" and a chapter array also named "items". It returns false at the first
     * JSONException, and courses added before it stay in ITEMS and ITEM_MAP. Example:
     * {"items":{"c1":{"category":"x","parent":"y","items":[]}}} adds one course c1 with no
     * chapters and returns true.
     */
    public boolean loadTextbooksJsonFromString(String jsonString){
        JSONObject json_Object;
        JSONObject items;
        try {
            json_Object = new JSONObject(jsonString);
            items = json_Object.getJSONObject("items");

            Iterator<String> iter = items.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                JSONObject value;
                value = items.getJSONObject(key);

                String category =  value.getString("category");
                String parent = value.getString("parent");
                // The chapter list is built before the item, and its own parse errors do not reach
                // this try.
                CourseItem item_course = new CourseItem(key,  category,  parent, makeApiChapterList(value, key));
                ITEMS.add(item_course);
                ITEM_MAP.put(item_course.id, item_course);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Turns the course's "items" array into ChapterItems in array order. A missing field stops the
     * loop, and the chapters read so far are returned without any error reaching the caller; a
     * missing array gives an empty list.
     */
    private ArrayList<ChapterItem> makeApiChapterList(JSONObject output, String courseID)
    {
        ArrayList<ChapterItem> chapterArray = new ArrayList<ChapterItem>();
        try {
            JSONArray json_array = output.getJSONArray("items");
            for(int i=0; i < json_array.length(); i++)
            {
                JSONObject chapter = json_array.getJSONObject(i);
                ChapterItem item_chapter = new ChapterItem();
                item_chapter.setId(chapter.getString("id"));
                item_chapter.setUuid(chapter.getString("uuid"));
                item_chapter.setTitle(chapter.getString("title"));
                Log.d(TAG, "makeChapterList title:" + chapter.getString("title"));
                item_chapter.setFileUri(chapter.getString("download_url"));
                chapterArray.add(item_chapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chapterArray;
    }
}
