package com.dradenex.TV.call;

/**
 * Event: a recommended video category was chosen (its position).
 */
public class RecommendChooieTypeEvent {
    private int value;

    public RecommendChooieTypeEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
