/*
 * Pairs a display label with an int level. toString returns the label, so anything that renders
 * items through toString shows the label, while listeners read getValue().
 */
package com.mivonia.pub.main.activity;

class LevelOption {
    final ActivityWidgetConfig01 config;
    String label;
    int value;

    public LevelOption(ActivityWidgetConfig01 config, String label, int value) {
        this.config = config;
        this.label = label;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
