// Stand-in for the MaterialShowcaseView library (uk.co.deanwild.materialshowcaseview), which no
// registry here serves: a hint laid over the activity's window, with the members the app calls.
// One hint shows on a window at a time; the others wait until it is dismissed.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;
import java.util.function.BooleanSupplier;

public class MaterialShowcaseView extends FrameLayout {

    static final String PREFS_NAME = "showcase_hints";
    private static final int WAIT_FOR_OTHER_HINT = 500;

    /** Told when the hint goes away, by its dismiss button or, skipped, by its skip button. */
    interface DismissListener {
        void onDismissed(boolean skipped);
    }

    private final Activity activity;
    private View target;
    private String singleUseId;
    /** Two hints with one key never show on a window together: a single-use id or a sequence step. */
    String windowKey;
    /** False once the hint is no longer to be shown: seen already, or its sequence moved on. */
    BooleanSupplier due = () -> singleUseId == null || !prefs(getContext()).getBoolean(singleUseId, false);
    private int delay;
    private DismissListener dismissListener;
    private final TextView contentView;
    private final Button dismissButton;
    private final Button skipButton;
    private final LinearLayout box;

    MaterialShowcaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(Color.argb(200, 0, 0, 0));
        setClickable(true);
        box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(48, 48, 48, 48);
        contentView = new TextView(activity);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(18);
        box.addView(contentView);
        dismissButton = new Button(activity);
        dismissButton.setOnClickListener(v -> dismiss(false));
        box.addView(dismissButton);
        skipButton = new Button(activity);
        skipButton.setVisibility(GONE);
        skipButton.setOnClickListener(v -> dismiss(true));
        box.addView(skipButton);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    void setTarget(View target) {
        this.target = target;
    }

    void setContentText(CharSequence text) {
        contentView.setText(text);
    }

    void setDismissText(CharSequence text) {
        dismissButton.setText(text);
    }

    void setSkipText(CharSequence text) {
        skipButton.setText(text);
        skipButton.setVisibility(text == null ? GONE : VISIBLE);
    }

    void setDelay(int delay) {
        this.delay = delay;
    }

    void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Shows the hint after its delay; false where it has been shown already. */
    public boolean show() {
        if (!due.getAsBoolean()) {
            return false;
        }
        activity.getWindow().getDecorView().postDelayed(this::attach, delay);
        return true;
    }

    private void attach() {
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        if (activity.isFinishing() || !due.getAsBoolean() || onWindow(window, true)) {
            return;
        }
        if (onWindow(window, false)) {
            window.postDelayed(this::attach, WAIT_FOR_OTHER_HINT);
            return;
        }
        placeAwayFromTarget();
        window.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether a hint, or one with this hint's key, is on the window. */
    private boolean onWindow(ViewGroup window, boolean sameKey) {
        for (int i = 0; i < window.getChildCount(); i++) {
            View child = window.getChildAt(i);
            if (child instanceof MaterialShowcaseView
                    && (!sameKey || Objects.equals(windowKey, ((MaterialShowcaseView) child).windowKey))) {
                return true;
            }
        }
        return false;
    }

    /** The hint's text sits in the half of the screen that the target leaves free. */
    private void placeAwayFromTarget() {
        if (target == null) {
            return;
        }
        int[] location = new int[2];
        target.getLocationInWindow(location);
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        boolean targetInLowerHalf = location[1] + target.getHeight() / 2 > screenHeight / 2;
        ((LayoutParams) box.getLayoutParams()).gravity = targetInLowerHalf ? Gravity.TOP : Gravity.BOTTOM;
    }

    private void dismiss(boolean skipped) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (singleUseId != null) {
            prefs(activity).edit().putBoolean(singleUseId, true).apply();
        }
        if (dismissListener != null) {
            dismissListener.onDismissed(skipped);
        }
    }

    public static class Builder {

        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.setTarget(target);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.setContentText(text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.setDismissText(text);
            return this;
        }

        public Builder setSkipText(CharSequence text) {
            view.setSkipText(text);
            return this;
        }

        /** Shows this hint once: after it is dismissed or skipped, it is not shown again. */
        public Builder singleUse(String showcaseId) {
            view.singleUseId = showcaseId;
            view.windowKey = showcaseId;
            return this;
        }

        public MaterialShowcaseView show() {
            view.show();
            return view;
        }
    }
}
