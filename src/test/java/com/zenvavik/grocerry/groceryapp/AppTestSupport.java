package com.zenvavik.grocerry.groceryapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenvavik.grocerry.groceryapp.Views.Utils.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: a signed-in user of their own, the main looper, the next screen, and the
 * stand-in API server on the port that the app's api_base_url names.
 */
public class AppTestSupport {

    private static final int API_PORT = 8089;
    private static Process apiServer;

    /** Signs a new user in, so that each test's Firebase data lies under its own user id. */
    public static String signIn() {
        String userId = "test-" + UUID.randomUUID();
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(userId);
        return userId;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that other threads hand back. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }

    /** Opens the screen that the activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /** The value stored at a path of the stand-in Firebase database, read as the app reads. */
    public static Object read(String path) {
        AtomicReference<Object> value = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value.get();
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> readNode(String path) {
        return (Map<String, Object>) read(path);
    }

    /** Starts stubs/api_server.py unless a server already listens on the app's API port. */
    public static synchronized void ensureApiServer() throws Exception {
        if (listening()) {
            return;
        }
        apiServer = new ProcessBuilder("python3", new File("stubs/api_server.py").getAbsolutePath(), String.valueOf(API_PORT))
                .redirectErrorStream(true).redirectOutput(new File("target/api_server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(apiServer::destroy));
        long end = System.currentTimeMillis() + 10000;
        while (!listening()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("The stand-in API server did not start");
            }
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", API_PORT), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
