// Stand-in for the Firebase Realtime Database client: a copy of one node of the in-memory tree.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** A String, Long, Double or Boolean; a Map for a node with children; null for nothing. */
    public Object getValue() {
        // A node whose keys look like array indices comes back here as a Map, where the client
        // gives a List.
        return value;
    }

    /**
     * The value as a String, or as a new instance of a model class with each child's value set
     * through its setter (item_name through setItem_name); keys with no setter are skipped.
     */
    public <T> T getValue(Class<T> type) {
        if (value == null) {
            return null;
        }
        if (type == String.class || type == Object.class) {
            return type.cast(value instanceof Map ? value : String.valueOf(value));
        }
        if (!(value instanceof Map)) {
            // On a failed conversion the client throws DatabaseException, but this stub throws
            // IllegalStateException. It also fills a model only through its setters, not its
            // public fields.
            throw new IllegalStateException("Cannot convert " + value + " to " + type.getName());
        }
        try {
            T model = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String name = (String) entry.getKey();
                Method setter = findSetter(type, "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
                if (setter != null) {
                    setter.invoke(model, convert(entry.getValue(), setter.getParameterTypes()[0]));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot convert to " + type.getName() + ": " + e);
        }
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            // Plain string order puts "10" before "2". The client sorts keys that parse as
            // integers numerically and puts them ahead of other keys.
            for (Map.Entry<?, ?> entry : new TreeMap<>((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String last = key;
        for (String part : path.split("/+")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
            last = part;
        }
        return new DataSnapshot(last, node);
    }

    private static Method findSetter(Class<?> type, String name) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
                return method;
            }
        }
        return null;
    }

    private static Object convert(Object value, Class<?> target) {
        if (target == String.class) {
            return value instanceof Map ? null : String.valueOf(value);
        }
        if (target == int.class || target == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
        }
        if (target == long.class || target == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
        }
        if (target == boolean.class || target == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.parseBoolean(String.valueOf(value));
        }
        return value;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
