// Stand-in for the Firebase Realtime Database client: a path in FirebaseDatabase's in-memory tree.
// Writes change the tree at once; completions and read callbacks run later on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Arrays;
import java.util.Map;

public class DatabaseReference {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private static long lastPushId;

    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String[] keys = pathString.replaceAll("^/+|/+$", "").split("/+");
        String[] childPath = Arrays.copyOf(path, path.length + keys.length);
        System.arraycopy(keys, 0, childPath, path.length, keys.length);
        return new DatabaseReference(database, childPath);
    }

    /** A child with a new key that sorts after every key that an earlier push gave. */
    public DatabaseReference push() {
        long id;
        synchronized (DatabaseReference.class) {
            id = Math.max(System.currentTimeMillis() * 1000, lastPushId + 1);
            lastPushId = id;
        }
        // These keys are a dash and 19 digits, not the client's 20-character ids built from the
        // time and random characters.
        return child(String.format("-%019d", id));
    }

    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    public Task<Void> setValue(Object value) {
        database.write(path, value);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        onMainThread(() -> source.setResult(null));
        return source.getTask();
    }

    public void setValue(Object value, CompletionListener listener) {
        database.write(path, value);
        onMainThread(() -> listener.onComplete(null, this));
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        // Each entry is written on its own, not as one atomic update as in the client.
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            database.write(child(entry.getKey()).path, entry.getValue());
        }
        onMainThread(() -> listener.onComplete(null, this));
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        // This stub never calls onCancelled.
        onMainThread(() -> listener.onDataChange(new DataSnapshot(getKey(), database.read(path))));
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
