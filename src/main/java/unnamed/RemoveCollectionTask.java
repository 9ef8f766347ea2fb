/*
 * Removes one buffer from its owner's buffer list while holding the owner's lock, then emits it
 * through emitBuffer with false and the owner's worker.
 */
package unnamed;

import java.util.Collection;

class RemoveCollectionTask implements Runnable {
	final TimedBuffer.BufferObserver owner;
	final Collection collection;

RemoveCollectionTask(TimedBuffer.BufferObserver owner, Collection collection) {
		this.owner = owner;
		this.collection = collection;
	}

	public void run() {
		synchronized(owner) {
			owner.buffers.remove(collection);
		}

		owner.emitBuffer(collection, false, owner.worker);
	}
}
