/*
 * Exposes the QR layout to React Native under the name SKQRCodeView and forwards each JavaScript
 * prop to the matching layout setter. Child views added from JavaScript go to addInnerView, which
 * ignores the index and makes the latest child the one that gets resized.
 */
package com.cyledex.views.qr;

import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;

public class ReactQRManager extends ViewGroupManager<QRLayout> {
    ReactApplicationContext mCallerContext;
    public static final String REACT_CLASS = "SKQRCodeView";

    public ReactQRManager(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public QRLayout createViewInstance(ThemedReactContext reactContext) {
        return new QRLayout(reactContext);
    }

    @Override
    public void addView(QRLayout parent, View child, int index) {
        parent.addInnerView(child);
    }

    @ReactProp(name = "data")
    public void setData(QRLayout layout, String data) {
        layout.setData(data);
    }

    @ReactProp(name = "imageRatio")
    public void setImageRatio(QRLayout layout, float imageRatio) {
        layout.setImageRatio(imageRatio);
    }

    @ReactProp(name = "errorCorrectionLevel")
    public void setECL(QRLayout layout, String ecl) {
        layout.setECL(ecl);
    }

    @ReactPropGroup(names = {"height", "width"}, customType = "Style")
    public void setStyle(QRLayout container, int index, Integer size) {
        if (index == 0) { // the size follows the height
            container.setSize(size);
        }
    }
}
