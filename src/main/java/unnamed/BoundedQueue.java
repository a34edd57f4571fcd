/*
 * FIFO of distinct objects capped at capacity: enqueue ignores an item already present (by equals)
 * and, when the queue is full, evicts the oldest item before adding.
 */
package unnamed;

import java.util.LinkedList;
import java.util.Queue;

public final class BoundedQueue {
	
	private Queue list = new LinkedList();
	
	public int capacity;
	
	public BoundedQueue(int queueSize) {
		capacity = queueSize;
	}
	
	public final synchronized void enqueue(Object item) {
		if (!list.contains(item)) {
			// This is an equality test: with capacity 2 and two items held, the head is dropped
			// and the new item goes to the tail.
			if (this.capacity == list.size()) {
				dequeue();
			}
			this.list.offer(item);
		}
	}

	public final synchronized Object dequeue() {
		return list.poll();
	}
	
	public final boolean isEmpty() {
		return this.list.isEmpty();
	}
	
	@Override
	public final synchronized String toString() {
		return list.toString();
	}
	
	public final synchronized void clear() {
		list.clear();
	}
	
	public final synchronized boolean contains(Object obj) {
		return list.contains(obj);
	}
}
