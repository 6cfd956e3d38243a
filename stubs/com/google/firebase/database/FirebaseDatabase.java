// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which no
// registry here serves: one in-memory tree for the process, with the members that the app calls.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    /** Names a JSON file that the tree starts from. */
    public static final String SEED_PROPERTY = "firebase.database.seed";

    private static FirebaseDatabase instance;

    /** Each node is a TreeMap of its children; a leaf is a String, Long, Double or Boolean. */
    final TreeMap<String, Object> root = new TreeMap<>();

    /**
     * The client throws unless a FirebaseApp has been initialized. This stub needs none and may
     * start from the JSON file named by SEED_PROPERTY.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            String seed = System.getProperty(SEED_PROPERTY);
            if (seed != null) {
                instance.load(seed);
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    private void load(String file) {
        try {
            String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            JSONObject json = new JSONObject(text);
            root.putAll(toNode(json));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private static TreeMap<String, Object> toNode(JSONObject json) throws JSONException {
        TreeMap<String, Object> node = new TreeMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = fromJson(json.get(key));
            if (value != null) {
                node.put(key, value);
            }
        }
        return node;
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toNode((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            TreeMap<String, Object> node = new TreeMap<>();
            for (int i = 0; i < array.length(); i++) {
                node.put(String.valueOf(i), fromJson(array.get(i)));
            }
            return node;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return normalize(value);
    }

    /** Turns a written value into what the tree keeps: a node for a Map, a Long for any integer. */
    @SuppressWarnings("unchecked")
    static Object normalize(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> node = new TreeMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    node.put(entry.getKey(), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value == null || value instanceof String || value instanceof Long
                || value instanceof Double || value instanceof Boolean) {
            return value;
        }
        // The client also stores Lists, and model objects mapped through their getters. This stub
        // rejects both with IllegalArgumentException.
        throw new IllegalArgumentException("Cannot store " + value.getClass().getName());
    }

    /** The value at path, or null where nothing is stored. */
    synchronized Object read(String[] path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof TreeMap)) {
                return null;
            }
            node = ((TreeMap<?, ?>) node).get(key);
        }
        return copy(node);
    }

    /** Stores value at path (null removes it) and drops parents that are left empty. */
    @SuppressWarnings("unchecked")
    synchronized void write(String[] path, Object value) {
        Object stored = normalize(value);
        if (path.length == 0) {
            root.clear();
            if (stored instanceof TreeMap) {
                root.putAll((TreeMap<String, Object>) stored);
            }
            return;
        }
        TreeMap<String, Object>[] parents = new TreeMap[path.length];
        TreeMap<String, Object> node = root;
        for (int i = 0; i < path.length - 1; i++) {
            parents[i] = node;
            Object child = node.get(path[i]);
            if (!(child instanceof TreeMap)) {
                if (stored == null) {
                    return;
                }
                child = new TreeMap<String, Object>();
                node.put(path[i], child);
            }
            node = (TreeMap<String, Object>) child;
        }
        if (stored == null) {
            node.remove(path[path.length - 1]);
            for (int i = path.length - 2; i >= 0 && node.isEmpty(); i--) {
                parents[i].remove(path[i]);
                node = parents[i];
            }
        } else {
            node.put(path[path.length - 1], stored);
        }
    }

    private static Object copy(Object node) {
        if (node instanceof TreeMap) {
            TreeMap<String, Object> copy = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((TreeMap<?, ?>) node).entrySet()) {
                copy.put((String) entry.getKey(), copy(entry.getValue()));
            }
            return copy;
        }
        return node;
    }
}
