/*
 * Splits a whole number of seconds, given as a decimal string, into hours, minutes and seconds by
 * repeated division and subtraction.
 */
package com.mivonia.am.pub.main.data;

/**
 * Formats a duration given in seconds as H:MM:SS.
 */
public class TimeFormatter {

    public static String formatDuration(String durationSeconds) {
        String finalTime;
        String minuteString;
        String secondString;

        // Integer.parseInt throws NumberFormatException for non-numeric text or values outside int
        // range, and nothing here catches it.
        Integer durationInSeconds = Integer.parseInt(durationSeconds);
        int hours;
        int minutes;
        int seconds;

        hours = (durationInSeconds / 60 / 60);
        durationInSeconds = durationInSeconds - hours * 60 * 60;
        minutes = durationInSeconds / 60;
        durationInSeconds = durationInSeconds - minutes * 60;
        seconds = durationInSeconds;

        Integer hr = Integer.valueOf(hours);
        Integer mn = Integer.valueOf(minutes);
        Integer sec = Integer.valueOf(seconds);

        minuteString = mn.toString();
        secondString = sec.toString();

        // Only minutes and seconds are padded to two digits, while hours keep as many digits as
        // they need; for example, 3725 splits into 1, 2 and 5 and gives "1:02:05".
        if (secondString.length() == 1) {
            secondString = "0" + secondString;
        }
        if (minuteString.length() == 1) {
            minuteString = "0" + minuteString;
        }


        finalTime = hr + ":" + minuteString + ":" + secondString;

        return finalTime;
    }
}
