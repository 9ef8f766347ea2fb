/*
 * Gives a subscriber class, its EventBus SubscriberMethod array and a parent SubscriberInfo.
 */
package unnamed;

import org.greenrobot.eventbus.SubscriberMethod;

public interface SubscriberInfo {
	Class<?> getSubscriberClass();

	SubscriberMethod[] getSubscriberMethods();

	SubscriberInfo getSuperSubscriberInfo();
}
