package io.flutter.plugin.common;

import java.util.Map;

/** Stand-in for Flutter's MethodCall (host): the method name and its argument map. */
public final class MethodCall {
    public final String method;
    public final Map<String, Object> arguments;

    public MethodCall(String method, Map<String, Object> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument under this key, or null. */
    public final Object argument(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
