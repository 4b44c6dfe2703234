/*
 * Carries one reminder's settings, read directly by AlarmController and AlarmReceiver through
 * package-private fields; being Serializable allows it to be put in an intent or bundle.
 */
package receivers;

import java.io.Serializable;

public class AlarmInfo implements Serializable {

        int id;
        int message_resouce_id;
        int timing;
        int repeat;
        int start;
        int end;
        int mode;
        String transit;
        int hour;
        int minute;
        String event;

    /**
     * timing is a day offset from the due date for one-shot entries, start to end a pregnancy-day
     * range stepped by repeat, and hour and minute the time of day.
     */
    public AlarmInfo(int id, int message_resouce_id, int timing, int repeat, int start, int end, int mode, String transit, int hour, int minute, String event) {
        this.id = id;
        this.message_resouce_id = message_resouce_id;
        this.timing = timing;
        this.repeat = repeat;
        this.start = start;
        this.end = end;
        this.mode = mode;
        this.transit = transit;
        this.hour = hour;
        this.minute = minute;
        this.event = event;
    }
}
