// Stands in for the IM cloud SDK: an in-process hub where users log in, join and quit groups, and
// send group and C2C messages that reach the listeners of the receiving users.
package localim;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class LocalIm {

    /** Gets the messages sent to a logged-in user; groupId is null for a C2C message. */
    public interface Listener {
        void onMessage(String from, String groupId, int action, String json);
    }

    private static final Map<String, Set<Listener>> listeners = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> groups = new ConcurrentHashMap<>();

    private LocalIm() {
    }

    private static <T> Set<T> of(Map<String, Set<T>> map, String key) {
        return map.computeIfAbsent(key, k -> new CopyOnWriteArraySet<>());
    }

    public static void login(String userId, Listener listener) {
        of(listeners, userId).add(listener);
    }

    public static void logout(String userId, Listener listener) {
        of(listeners, userId).remove(listener);
    }

    public static void joinGroup(String groupId, String userId) {
        of(groups, groupId).add(userId);
    }

    public static void quitGroup(String groupId, String userId) {
        of(groups, groupId).remove(userId);
    }

    /**
     * Delivers the message to every member of the group but its sender. Tests and the server
     * stand-in post messages into the app through this and sendC2CMessage.
     */
    public static void sendGroupMessage(String from, String groupId, int action, String json) {
        for (String member : of(groups, groupId)) {
            if (!member.equals(from)) {
                deliver(member, from, groupId, action, json);
            }
        }
    }

    public static void sendC2CMessage(String from, String to, int action, String json) {
        deliver(to, from, null, action, json);
    }

    private static void deliver(String to, String from, String groupId, int action, String json) {
        for (Listener listener : of(listeners, to)) {
            listener.onMessage(from, groupId, action, json);
        }
    }
}
