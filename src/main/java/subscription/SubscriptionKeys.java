/*
 * Holds a shared string key named for subscription access.
 */
package subscription;

public class SubscriptionKeys {
    public static String accessKey = "HAS_ACCESS_TO_SUBSCRIPTION";
}
