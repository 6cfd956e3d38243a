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

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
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
    private static int itemIds;

    /** Signs a new user in, so that each test's Firebase data lies under its own user id. */
    public static String signIn() {
        String userId = "test-" + UUID.randomUUID();
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(userId);
        return userId;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action while the local time is some minutes past three in the afternoon; returns that date and hour. */
    public static String afternoon(Runnable action) {
        TimeZone before = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (15 - utcHour + 36) % 24 - 12)));
        try {
            action.run();
            return new SimpleDateFormat("yyyy-MM-dd HH").format(new Date());
        } finally {
            TimeZone.setDefault(before);
        }
    }

    /** Today moved on by an amount of a Calendar field, as the app stores dates. */
    public static String day(int field, int amount) {
        Calendar day = Calendar.getInstance();
        day.add(field, amount);
        return new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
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

    /** Stores a list (a Classes node) as the app writes one; returns its key. */
    public static String addList(String userId, String catId, String parentId, String name) {
        Map<String, Object> list = new HashMap<>();
        list.put("cat_id", catId);
        list.put("parent_id", parentId);
        list.put("parent_name", name);
        list.put("parent_isdeleted", "0");
        return push(userId + "/Classes", list);
    }

    /** Stores an item (an ITEMS node) as the app writes one; returns its key. */
    public static String addItem(String userId, String catId, String parentId, String name, String purchased, String favourite) {
        Map<String, Object> item = new HashMap<>();
        item.put("item_id", String.valueOf(++itemIds));
        item.put("cat_id", catId);
        item.put("cat_name", "Category " + catId);
        item.put("created_date", "2026-12-17 10:00:00");
        item.put("item_name", name);
        item.put("isdeleted", "0");
        item.put("is_purchase", purchased);
        item.put("purchase_quantity", "2");
        item.put("is_faviourt", favourite);
        item.put("parent_id", parentId);
        item.put("product_price", "1.5");
        item.put("is_sale", "0");
        item.put("isvisible", "true");
        return push(userId + "/ITEMS", item);
    }

    private static String push(String path, Map<String, Object> value) {
        com.google.firebase.database.DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child(path).push();
        ref.setValue(value);
        idle();
        return ref.getKey();
    }

    /** Types text into a search field and picks the suggestion that reads choice, as a user taps it. */
    public static void pickSuggestion(AutoCompleteTextView field, String text, String choice) throws InterruptedException {
        field.setText(text);
        ListAdapter suggestions = field.getAdapter();
        ((Filterable) suggestions).getFilter().filter(text);
        waitFor(() -> suggestions.getCount() > 0);
        for (int i = 0; i < suggestions.getCount(); i++) {
            if (suggestions.getItem(i).toString().equals(choice)) {
                ListView dropDown = new ListView(field.getContext());
                dropDown.setAdapter(suggestions);
                field.setText(choice);
                field.getOnItemClickListener().onItemClick(dropDown, field, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("No suggestion " + choice);
    }

    /** Turns a picker to a value and tells its listener, as a user's swipe does. */
    public static void turn(NumberPicker picker, int value) throws ReflectiveOperationException {
        int old = picker.getValue();
        picker.setValue(value);
        Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        listener.setAccessible(true);
        ((NumberPicker.OnValueChangeListener) listener.get(picker)).onValueChange(picker, old, value);
    }

    /** Lays a list out tall enough that every row is bound. */
    public static void layoutAll(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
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
