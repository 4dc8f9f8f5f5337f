/*
 * Scales raw audio power readings to bar heights and, when there are more than 60 of them,
 * resamples them down to 60. getNormalizedFramesPower needs raw values set first through the
 * constructor or setRawFramesPower. It divides each value by the list maximum and passes long
 * results to getBalancedFramesPower, which takes evenly spaced samples and averages a sample with
 * a neighbour when its exact position lies more than 0.1 away.
 */
package com.cyledex.reactModules.audio;

import java.util.ArrayList;
import java.util.Collections;

public class FramesPowerConverter {
    private ArrayList<Integer> mRawFramesPower;

    private static final int MAX_FRAMES = 60;

    public FramesPowerConverter() {
    }

    public FramesPowerConverter(ArrayList<Integer> rawFramesPower) {

        this.mRawFramesPower = rawFramesPower;
    }

    /**
     * With 90 values and a limit of 60, step is 1.5: i=1 gives 1.5, rounded to index 2 and
     * averaged with index 1, while i=2 gives exactly 3, so index 3 is used alone. A list shorter
     * than limit yields repeated samples.
     */
    public ArrayList<Integer> getBalancedFramesPower(ArrayList<Integer> list, Integer limit) {
        float step = list.size() / (float) limit;

        ArrayList<Integer> resultedArray = new ArrayList<>();

        for (int i = 0; i < limit; i++) {
            float value = i * step;
            int roundedValue = Math.round(value);
            // Rounding near the end can point one past the last index, so it is pulled back.
            if (roundedValue >= list.size()) {
                roundedValue--;
            }

            int resultedArrayValue = list.get(roundedValue);

            if (roundedValue < (list.size() - 1) && (value - roundedValue) > 0.1) {
                resultedArrayValue = list.get(roundedValue + 1);
                resultedArrayValue = Math.round((list.get(roundedValue) + resultedArrayValue) / 2.0f);
            } else if (roundedValue > 0 && (value - roundedValue) < -0.1) {
                resultedArrayValue = list.get(roundedValue - 1);
                resultedArrayValue = Math.round((list.get(roundedValue) + resultedArrayValue) / 2.0f);
            }

            resultedArray.add(resultedArrayValue);
        }
        return resultedArray;
    }

    public ArrayList<Integer> getBalancedFramesPower(ArrayList<Integer> list) {
        return getBalancedFramesPower(list, MAX_FRAMES);
    }

    public ArrayList<Integer> getNormalizedFramesPower() {
        ArrayList<Integer> normalizedArray = new ArrayList<>();
        // An empty list makes Collections.max throw.
        int maxValue = Collections.max(mRawFramesPower);

        int maxPossibleHeight = 15;

        for (int i = 0; i < mRawFramesPower.size(); i++) {
            // For non-negative input each height is 1 to 16, e.g. raw 50 with max 100 gives
            // round(7.5)+1 = 9; an all-zero list gives NaN, which rounds to 0, so every height
            // becomes 1.
            int v = Math.round(maxPossibleHeight * (float) mRawFramesPower.get(i) / maxValue) + 1;

            normalizedArray.add(v);
        }

        if (normalizedArray.size() > MAX_FRAMES) {
            return getBalancedFramesPower(normalizedArray);
        }

        return normalizedArray;
    }

    public void setRawFramesPower(ArrayList<Integer> rawFramesPower) {
        mRawFramesPower = rawFramesPower;
    }
}
