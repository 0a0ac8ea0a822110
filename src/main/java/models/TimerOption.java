/*
 * minutes goes to the timer service; label is the text shown in the row.
 */
package models;

/**
 * A row of the timer list.
 */
public class TimerOption {

    public int minutes;
    public String label;

    public TimerOption(int minutes, String label) {
        this.minutes = minutes;
        this.label = label;
    }
}
