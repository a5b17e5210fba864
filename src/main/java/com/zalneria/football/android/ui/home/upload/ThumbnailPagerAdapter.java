/*
 * Pages through a list of thumbnail bitmaps, inflating one image view for each page and setting
 * the bitmap at that position.
 */
package com.zalneria.football.android.ui.home.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.core.ViewPagerAdapter;

import java.util.List;

public class ThumbnailPagerAdapter extends ViewPagerAdapter {

    /**
     * The caller's list is held, not copied, and the page count follows its size, so it must not
     * change unless the adapter is notified.
     */
    private List<Bitmap> thumbnailList;

    public ThumbnailPagerAdapter(Context context, List<Bitmap> thumbnailList) {
        super(context);
        this.thumbnailList = thumbnailList;
    }

    @Override
    protected View getView(LayoutInflater inflater, int position, ViewGroup container) {
        View view = inflater.inflate(R.layout.item_thumbnail_choice, container, false);
        ((ImageView) view.findViewById(R.id.item_thumbnail_choice_imageview)).setImageBitmap(thumbnailList.get(position));
        return view;
    }

    @Override
    public int getCount() {
        // The page count equals the number of bitmaps, so an empty list gives no pages.
        return thumbnailList.size();
    }
}
