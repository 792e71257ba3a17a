/*
 * Binds a list of FrameModel entries to square, centre-cropped thumbnails that the image loader
 * fills asynchronously, and routes each tap back to the grid activity by position. The list
 * reference is held, not copied, and notifyData can swap it.
 */
package com.pelverio.pipcollagemaker.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelverio.pipcollagemaker.PIPGridAcivity;
import com.pelverio.pipcollagemaker.model.FrameModel;

import java.util.ArrayList;

/** The frame grid's items: one square thumbnail per frame; a tap opens that frame. */
public class PIPFrameAdapter extends BaseAdapter {
    PIPGridAcivity activity;
    ArrayList<FrameModel> frameList;
    ImageLoader imgLoader;

    public PIPFrameAdapter(PIPGridAcivity activity, ArrayList<FrameModel> frameList, ImageLoader imgLoader) {
        this.activity = activity;
        this.frameList = frameList;
        this.imgLoader = imgLoader;
    }

    /**
     * Replaces the list, then redraws; from then on getCount and getView read the new list.
     */
    public void notifyData(ArrayList<FrameModel> frameList) {
        this.frameList = frameList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return frameList.size();
    }

    @Override
    public Object getItem(int position) {
        return frameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are; the cast holds because every view this adapter
        // makes is an ImageView.
        ImageView thumb = (ImageView) convertView;
        if (thumb == null) {
            thumb = new ImageView(activity) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // as high as the column is wide
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Called on every bind, so a recycled view gets the image for its new position.
        imgLoader.displayImage(frameList.get(position).FramePath, thumb);
        // Set again on each bind so the listener carries the current position, not the one the
        // view first showed.
        thumb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.itemClickOnGrid(position);
            }
        });
        return thumb;
    }
}
