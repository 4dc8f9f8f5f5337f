/*
 * Hosts a QR code view plus one optional child view centred over it. The child is sized to a
 * fraction of the layout so it sits over the blank square the QR view clears in the code's middle.
 * The size arrives in dp through setSize and is kept in pixels. The child's side is that size
 * times the image ratio, applied when the child is added and again on each ratio change. setSize
 * only stores the value, so it must run before addInnerView or setImageRatio for the child to get
 * a non-zero size.
 */
package com.cyledex.views.qr;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class QRLayout extends FrameLayout {
    private final QRView mQRView;
    private View mImage;
    private float mImageRatio      = 0f;
    private float mSizePx;

    public QRLayout(Context context) {
        super(context);
        // The ratio is still 0 here; setImageRatio passes the real one on later.
        mQRView = new QRView(context, mImageRatio);
        this.addView(mQRView);
    }

    public void setData(String data) {
        mQRView.setData(data);
    }

    public void setImageRatio(float imageRatio) {
        mImageRatio = imageRatio;
        mQRView.setImageRatio(mImageRatio);
        resizeImage();
    }

    private void resizeImage() {
        if (mImage != null) {
            // mSizePx holds pixels. For example, 200dp at density 2 is 400px, and a ratio of 0.25
            // gives 100px.
            int expectedSize = (int) (mSizePx * mImageRatio);
            FrameLayout.LayoutParams layoutParams = (LayoutParams) mImage.getLayoutParams();
            layoutParams.height = expectedSize;
            layoutParams.width = expectedSize;
            mImage.setLayoutParams(layoutParams);
            this.requestLayout();
        }
    }

    public void setSize(Integer size) {
        mSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }

    public void addInnerView(View view) {
        mImage = view;
        int expectedSize = (int) (mSizePx * mImageRatio);
        view.setLayoutParams(new LayoutParams(expectedSize, expectedSize, Gravity.CENTER));
        this.addView(mImage);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Posts a measure and layout at the current bounds so the child's new size is applied
        // without waiting for a pass from the parent.
        this.post(() -> {
            this.measure(MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.EXACTLY));
            this.layout(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
        });
    }

    public void setECL(String ecl) {
        mQRView.setECL(ecl);
    }
}
