/*
 * Immutable pair of a step total and the millisecond timestamp it was taken at; WalkManager posts
 * one on the EventBus after each refresh.
 */
package app.walk;

public final class StepsRefreshedEvent {

    public final int steps;
    public final long time;

    public StepsRefreshedEvent(int steps, long time) {
        this.steps = steps;
        this.time = time;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof StepsRefreshedEvent) {
                StepsRefreshedEvent other = (StepsRefreshedEvent) obj;
                if (steps == other.steps && time == other.time) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = steps * 31;
        long t = time;
        // Folds the 64-bit time into 32 bits by XOR of its high and low halves, the same value
        // Long.hashCode gives.
        return result + (int) (t ^ (t >>> 32));
    }

    @Override
    public String toString() {
        return "StepsRefreshedEvent(steps=" + this.steps + ", time=" + this.time + ")";
    }

}
