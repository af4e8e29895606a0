/*
 * A stopwatch whose single time field changes meaning with the frozen flag. While running, time
 * holds the start instant in milliseconds; while frozen, it holds the elapsed milliseconds. freeze
 * and defreeze convert between the two by subtracting from the current clock, so elapsed time
 * pauses while frozen. save and load must use the same field order.
 */
package solmevik.common.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import solmevik.common.util.StringUtil;

public class FreezedTime {
	private long time;
	private boolean frozen;

	public FreezedTime() {
		this.time = System.currentTimeMillis();
		this.frozen = false;
	}

	public FreezedTime(long time) {
		this.time = time;
		this.frozen = false;
	}

	public FreezedTime(long time, boolean frozen) {
		this.time = time;
		this.frozen = frozen;
	}

	public void freeze() {
		if (this.frozen) return;
		this.frozen = true;
		timeTransform();
	}

	public void defreeze() {
		if (!this.frozen) return;
		this.frozen = false;
		timeTransform();
	}

	/**
	 * Example: started at 1000, freeze at 6000 stores 5000 elapsed; defreeze at 9000 stores start
	 * 4000, so elapsed still reads 5000.
	 */
	private void timeTransform() {
		this.time = (System.currentTimeMillis() - this.time);
	}

	/**
	 * While running, this moves the start later and so shrinks elapsed time; while frozen, it adds
	 * to elapsed time.
	 */
	public void incTime(long timeDelta) {
		this.time += timeDelta;
	}

	public void decTime(long timeDelta) {
		this.time -= timeDelta;
	}

	public long getTimeRelative() {
		if (this.frozen) return this.time;
		return System.currentTimeMillis() - this.time;
	}

	public String toString() {
		String text = "";
		long time = getTimeRelative();
		// Example: 3,725,000 ms leaves 5000 ms (5 s), then 62 minutes splits into 2 min and 1
		// hour, giving "01:02:05".
		long sec = time % 60000L;
		time = (time - sec) / 60000L;
		sec /= 1000L;
		long min = time % 60L;
		time = (time - min) / 60L;

		text = text + StringUtil.fitWidth(Align.RIGHT, time, 2, '0');
		text = text + ":";
		text = text + StringUtil.fitWidth(Align.RIGHT, min, 2, '0');
		text = text + ":";
		text = text + StringUtil.fitWidth(Align.RIGHT, sec, 2, '0');

		return text;
	}

	public long getTime() {
		return this.time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTime(long time, boolean frozen) {
		this.time = time;
		this.frozen = frozen;
	}

	public boolean isFrozen() {
		return this.frozen;
	}

	/**
	 * Flips the flag without converting time, unlike freeze and defreeze, so the caller must
	 * supply a value that fits the new state.
	 */
	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	public void save(DataOutputStream ds) throws IOException {
		ds.writeLong(this.time);
		ds.writeBoolean(this.frozen);
	}

	public FreezedTime load(DataInputStream ds) throws IOException {
		this.time = ds.readLong();
		this.frozen = ds.readBoolean();
		return this;
	}
}
