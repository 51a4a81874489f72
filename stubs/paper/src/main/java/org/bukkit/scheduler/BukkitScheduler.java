// Stand-in for the Paper API (org.bukkit.scheduler.BukkitScheduler): tasks run by server ticks,
// which the host advances.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public final class BukkitScheduler {
    private static final class Task {
        final Runnable body;
        final long period;
        long due;

        Task(Runnable body, long due, long period) {
            this.body = body;
            this.due = due;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    /** Runs on the next tick. */
    public void runTask(JavaPlugin plugin, Runnable task) {
        tasks.add(new Task(task, tick + 1, 0));
    }

    /** Runs after delay ticks (at least one), then every period ticks. */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, tick + Math.max(1, delay), Math.max(1, period)));
    }

    /** Host side: advances one tick and runs what is due. */
    public void tick() {
        tick++;
        for (Task t : List.copyOf(tasks)) {
            if (t.due > tick) continue;
            if (t.period > 0) t.due += t.period; else tasks.remove(t);
            t.body.run();
        }
    }
}
