/*
 * Spaces grid cells by their position. The first row gets extra top room, the outer columns get
 * double horizontal room on their outer edge, and the inner columns get one and a half on both
 * sides. Sizes come from two dimension resources read once in the constructor, and getItemOffsets
 * picks the row and column case from the child's layout position.
 */
package com.synolix.weather.sky.foodmenu;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int mHoriSpace;
    public int mVerticalSpace;
    public int mDoubleHoriSpace;
    public int mOneHalfHoriSpace;
    public int mOneHalfVerticalSpace;
    public final int mColumnsCount;

    /**
     * mColumnsCount must be at least 1, because getItemOffsets divides by it and takes remainders
     * by it.
     */
    public SpaceItemDecoration(Context context, int mColumnsCount) {
        this.mColumnsCount = mColumnsCount;
        // Horizontal and vertical spacing dimension resources
        this.mHoriSpace = context.getResources().getDimensionPixelSize(2131099772);
        this.mVerticalSpace = context.getResources().getDimensionPixelSize(2131099773);
        this.mDoubleHoriSpace = this.mHoriSpace * 2;
        // Integer division truncates the half, so a spacing of 8 gives 12 but a spacing of 5 gives
        // 7.
        this.mOneHalfHoriSpace = this.mHoriSpace + (this.mHoriSpace / 2);
        this.mOneHalfVerticalSpace = this.mVerticalSpace + (this.mVerticalSpace / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) / this.mColumnsCount < 1) {
            outRect.top = this.mOneHalfVerticalSpace;
        } else {
            outRect.top = this.mVerticalSpace;
        }
        if (this.mColumnsCount == 1) {
            outRect.right = this.mDoubleHoriSpace;
            outRect.left = this.mDoubleHoriSpace;
        } else if (parent.getChildLayoutPosition(view) % this.mColumnsCount == 0) {
            outRect.left = this.mDoubleHoriSpace;
            outRect.right = this.mHoriSpace;
        } else if (parent.getChildLayoutPosition(view) % this.mColumnsCount == this.mColumnsCount - 1) {
            outRect.right = this.mDoubleHoriSpace;
            outRect.left = this.mHoriSpace;
        } else {
            outRect.right = this.mOneHalfHoriSpace;
            outRect.left = this.mOneHalfHoriSpace;
        }
        outRect.bottom = this.mVerticalSpace;
    }

    public final int getMColumnsCount() {
        return mColumnsCount;
    }
}
