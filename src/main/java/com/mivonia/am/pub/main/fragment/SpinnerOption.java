/*
 * Pairs a display label with an int value; toString returns the label, so list adapters show it as
 * item text.
 */
package com.mivonia.am.pub.main.fragment;

class SpinnerOption {

    int value;
    String label;

    final HomeFragment owner;

    public SpinnerOption(HomeFragment owner, String argLabel, int argValue) {
        this.owner = owner;

        label = argLabel;

        value = argValue;
    }

    public int getValue() {

        return value;
    }

    public String toString() {

        return label;
    }
}
