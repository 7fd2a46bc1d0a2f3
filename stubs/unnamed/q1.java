package unnamed;

import java.util.Map;

/** Stand-in for Flutter's MethodCall (host): the method name and its argument map. */
public final class q1 {
    public final String f;
    public final Map<String, Object> arguments;

    public q1(String method, Map<String, Object> arguments) {
        this.f = method;
        this.arguments = arguments;
    }

    /** The argument under this key, or null. */
    public final Object z(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
