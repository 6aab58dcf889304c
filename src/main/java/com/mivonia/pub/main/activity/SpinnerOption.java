/*
 * Pairs a label with an int for a spinner adapter. Only the label is shown, and the int is what is
 * read back from the selected item.
 */
package com.mivonia.pub.main.activity;

/**
 * One spinner entry of ActivityWidgetConfig04: the label is shown and Value is stored.
 */
class SpinnerOption {
    final ActivityWidgetConfig04 config;
    String label;
    int Value;

    SpinnerOption(ActivityWidgetConfig04 config, String label, int value) {
        this.config = config;
        this.label = label;
        this.Value = value;
    }

    /**
     * ArrayAdapter shows toString(), so the spinner displays the label.
     */
    @Override
    public String toString() {
        return label;
    }
}
