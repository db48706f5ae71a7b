// Stand-in for the Bukkit API: the events that InGameMenu handles can all be cancelled.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    /**
     * Bukkit puts cancelling in Cancellable, not on every Event.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
