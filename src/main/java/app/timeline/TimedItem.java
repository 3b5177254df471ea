/*
 * Base for items that sort newest first by timestamp and are identified by a random UUID created
 * on first use.
 */
package app.timeline;

import java.util.UUID;

public abstract class TimedItem implements Comparable<TimedItem>{

	@Override
	public int compareTo(TimedItem another) {
		// 按时间倒叙
		return Long.compare(another.getTimestamp(), this.getTimestamp());
	}


	public long getOrder() {
		return order;
	}

	public String getUuid() {
		// The UUID is created once and then kept, so hashCode stays stable for the object's life.
		if(this.uuid == null){
			uuid = UUID.randomUUID().toString();
		}
		return this.uuid;
	}
	
	public String uuid;

	public long order;

	public long timestamp;
	
	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		// Only an item whose own uuid is already set can match. Calling getUuid on the other
		// object assigns that object a UUID if it has none.
		if(obj != null && obj instanceof TimedItem && this.uuid != null){
			result = uuid.equals(((TimedItem) obj).getUuid());
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Going through getUuid assigns a UUID if none exists, so hashing an item fixes its
		// identity.
		return getUuid().hashCode();
	}
}
