/*
 * Binds a list of CourseItem objects to a RecyclerView, one single-line text row per course
 * showing its title. Rows come from the platform's simple list layout and are reused through
 * ViewHolder.
 */
package com.syvezo.android.telanganatengthquizzes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvezo.android.telanganatengthquizzes.course.CourseItem;

import java.util.List;

/**
 * Shows one row per course, titled with {@link CourseItem#getTitle()}.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

    private Context mContext;
    private List<CourseItem> mDataSet;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public ViewHolder(View v) {
            super(v);
            // simple_list_item_1 is a lone TextView with id text1, so findViewById returns the
            // row's root view itself.
            textView = v.findViewById(android.R.id.text1);
        }
    }

    public CustomAdapter(Context context, List<CourseItem> dataSet) {
        mContext = context;
        mDataSet = dataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The list is held by reference, not copied, so a caller that changes it must notify the
        // adapter before rows match it again.
        viewHolder.textView.setText(mDataSet.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
