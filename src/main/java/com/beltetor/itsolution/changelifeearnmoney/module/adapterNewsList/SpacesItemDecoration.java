/*
 * Spaces items evenly by giving each one half the gap on every side and the list the same half as
 * padding. Neighbours then sit a full gap apart, and edge items sit a full gap from the border.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration{
    private int halfSpace;

    public SpacesItemDecoration(int space) {
        // Integer division: a space of 16 gives 8, while 15 gives 7.
        this.halfSpace = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (parent.getPaddingLeft() != halfSpace) {
            parent.setPadding(halfSpace, halfSpace, halfSpace, halfSpace);
            parent.setClipToPadding(false);
        }

        outRect.top = halfSpace;
        outRect.bottom = halfSpace;
        outRect.left = halfSpace;
        outRect.right = halfSpace;
    }
}
