/*
 * Posts a StatusEvent that carries a TaskInfo to the default EventBus, with the event type chosen
 * from the task's download status. A single instance is created lazily through a holder class.
 */
package com.pelnemex.transfer.function.event;

import com.pelnemex.transfer.function.connect.StatusEvent;
import com.pelnemex.transfer.function.db.bean.TaskInfo;

import org.greenrobot.eventbus.EventBus;

public class TaskEventPoster {

    public static TaskEventPoster getInstance() {
        return TaskEventPosterHolder.INSTANCE;
    }

    private static class TaskEventPosterHolder {

        public static final TaskEventPoster INSTANCE = new TaskEventPoster();
    }

    public void postStatus(TaskInfo task) {
        StatusEvent event = new StatusEvent();
        // Status 16 maps to type 4099, and any other value, for example 3, maps to 4100.
        if (task.getDownStatue() == 16) {
            event.type = 4099;
        } else {
            event.type = 4100;
        }
        event.payload = task;
        EventBus.getDefault().post(event);
    }
}
