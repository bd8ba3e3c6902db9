/*
 * Sizes an image view so its box follows the drawable's aspect ratio. The constructor reads
 * attributes that choose the mode: height from width, width from height, or both fitted inside the
 * space. They may also name an ancestor whose size, scaled by ratios, caps that space. onMeasure
 * applies the cap to the spec sizes first, then derives the missing side from the drawable's
 * intrinsic size and hands it to ImageView as an EXACTLY spec.
 */
package com.mivorio.dev803141.app1046457;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean heightFromWidth;
    /**
     * -1 means no ancestor is looked up.
     */
    private final int parentViewId;
    /**
     * Scales the ancestor's width into the cap; if both ratios are 1.0, the cap is off even when
     * an ancestor id is set.
     */
    private final double widthRatio;
    private final boolean widthFromHeight;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // The flags are a bit set: 1 derives height from width and 2 derives width from height. A
        // value of 3 sets both, which fits the drawable inside both sides.
        this.heightFromWidth = (a.getInt(R.styleable.AspectRatioImageView_aspectFlags, 0) & 1) == 1;
        this.widthFromHeight = (a.getInt(R.styleable.AspectRatioImageView_aspectFlags, 0) & 2) == 2;
        this.parentViewId = a.getResourceId(R.styleable.AspectRatioImageView_aspectParentId, -1);
        this.widthRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectWidthRatio, 1.0f);
        this.heightRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectHeightRatio, 1.0f);
        // Every attribute must be read before this point, because the array may not be used after
        // recycling.
        a.recycle();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        // The spec size is used whatever the spec mode is. It goes negative when padding exceeds
        // it, so a size of 0 with 16 of padding gives -16.
        double adjustedWidthSize = MeasureSpec.getSize(widthMeasureSpec) - paddingWidth;
        double adjustedHeightSize = MeasureSpec.getSize(heightMeasureSpec) - paddingHeight;
        View parent;
        ViewParent pParent;
        double cappedWidth;
        double cappedHeight;
        ViewGroup.LayoutParams params;
        double availableWidth;
        double availableHeight;
        if (this.parentViewId != -1 && (this.widthRatio != 1.0d || this.heightRatio != 1.0d)) {
            // the top of the hierarchy has a parent that is not a View; stop there
            pParent = getParent();
            parent = pParent instanceof View ? (View) pParent : null;
            while (parent != null) {
                if (parent.getId() == this.parentViewId) {
                    params = parent.getLayoutParams();
                    if (params != null) {
                        // A positive layout param is a fixed size; MATCH_PARENT and WRAP_CONTENT
                        // are negative, so the ancestor's last measured size is used instead.
                        // Example: measured width 1000, widthRatio 0.5 and padding 20 give a cap
                        // of 480.
                        availableWidth = (params.width > 0 ? params.width : parent.getMeasuredWidth()) * this.widthRatio;
                        availableHeight = params.height > 0 ? params.height * this.heightRatio : parent.getMeasuredHeight() * this.heightRatio;
                        cappedWidth = availableWidth - paddingWidth;
                        cappedHeight = availableHeight - paddingHeight;
                        // The cap only ever shrinks a size, and a cap that comes out zero or
                        // negative is ignored.
                        if (cappedWidth > 0.0d && adjustedWidthSize > cappedWidth) {
                            adjustedWidthSize = cappedWidth;
                        }
                        if (cappedHeight > 0.0d && adjustedHeightSize > cappedHeight) {
                            adjustedHeightSize = cappedHeight;
                        }
                    }
                    // Only the nearest ancestor with the id counts, even when it has no layout
                    // params.
                    break;
                } else {
                    pParent = parent.getParent();
                    parent = pParent instanceof View ? (View) pParent : null;
                }
            }
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            // Without a drawable the capped sizes go unused.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        double srcWidth;
        double srcHeight;
        double scale;
        int newHeight;
        int newWidth;
        if (this.heightFromWidth && this.widthFromHeight) {
            srcWidth = drawable.getIntrinsicWidth();
            srcHeight = drawable.getIntrinsicHeight();
            // A drawable with no intrinsic size reports -1, so there is no ratio to keep.
            if (srcWidth <= 0.0d || srcHeight <= 0.0d) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // The smaller scale fits the drawable inside both sides. Example: space 480 by 600 and
            // a 200 by 100 drawable give min(2.4, 6) = 2.4, so the result is 480 by 240 plus
            // padding. abs keeps the scale non-negative when a size went negative.
            scale = Math.min(Math.abs(adjustedWidthSize / srcWidth), Math.abs(adjustedHeightSize / srcHeight));
            // Adding 0.5 before the int cast rounds these non-negative values to the nearest
            // pixel.
            newHeight = ((int) ((srcHeight * scale) + 0.5d)) + paddingHeight;
            newWidth = ((int) ((srcWidth * scale) + 0.5d)) + paddingWidth;
            // EXACTLY replaces the parent's constraint with the computed size.
            super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
        } else if (this.heightFromWidth) {
            srcWidth = drawable.getIntrinsicWidth();
            if (srcWidth > 0.0d) {
                // The width spec passes through unchanged. Example: width 300 and a 400 by 200
                // drawable give 0.5 + 300*200/400 = 150.5, cast to 150, plus vertical padding.
                newHeight = ((int) (0.5d + adjustedWidthSize * drawable.getIntrinsicHeight() / srcWidth)) + paddingHeight;
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
                return;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (this.widthFromHeight) {
            srcHeight = drawable.getIntrinsicHeight();
            if (srcHeight > 0.0d) {
                newWidth = ((int) (0.5d + adjustedHeightSize * drawable.getIntrinsicWidth() / srcHeight)) + paddingWidth;
                super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
                return;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
