/*
 * Tracks three wall-clock millisecond timestamps for a call: start, state start and last change.
 * Zero means not started, so the elapsed getters return 0 until reset, which sets all three to one
 * moment.
 */
package cip.callagent;

public final class CallTimer {
	private static final int MILLIS_PER_SECOND = 1000;
	private static final long NO_TIME = 0L;
	private static final int MAX_SECONDS = 0x7ffff;
	private static final String DURATION_NAME = "CallDuration";

	private long startTime = 0L;
	private long stateStartTime = 0L;
	private long changeTime = 0L;

	public long getStateElapsed() {
		if (stateStartTime == NO_TIME) {
			return NO_TIME;
		}
		return System.currentTimeMillis() - stateStartTime;
	}

	long getTotalElapsed() {
		if (startTime == NO_TIME) {
			return NO_TIME;
		}
		return System.currentTimeMillis() - startTime;
	}

	void reset() {
		startTime = System.currentTimeMillis();
		changeTime = startTime;
		stateStartTime = startTime;
	}

	void markStateStart() {
		stateStartTime = System.currentTimeMillis();
	}

	void markChange() {
		changeTime = System.currentTimeMillis();
	}

	long getChangeTime() {
		return changeTime;
	}

	int getDurationSeconds() {
		// Whole seconds, truncated: 90,999 ms gives 90; anything above 0x7ffff seconds is capped
		// there.
		long seconds = getTotalElapsed() / MILLIS_PER_SECOND;
		
		if (seconds > MAX_SECONDS) return MAX_SECONDS;

		return (int) seconds;
	}
}
