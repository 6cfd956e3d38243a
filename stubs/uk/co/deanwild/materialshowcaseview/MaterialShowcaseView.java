// Stand-in for the MaterialShowcaseView library (uk.co.deanwild.materialshowcaseview), which no
// registry here serves: a hint laid over the activity's window, with the members the app calls.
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

import java.util.HashSet;
import java.util.Set;

public class MaterialShowcaseView extends FrameLayout {

    static final String PREFS_NAME = "showcase_hints";

    /** Told when the hint goes away, by its dismiss button or, skipped, by its skip button. */
    interface DismissListener {
        void onDismissed(boolean skipped);
    }

    /** Single-use ids whose hint is on the screen now, so that one id shows one hint at a time. */
    private static final Set<String> showing = new HashSet<>();

    private final Activity activity;
    private View target;
    private String singleUseId;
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

    /** Shows the hint after its delay; false where its single-use id has been shown already. */
    public boolean show() {
        if (singleUseId != null) {
            if (prefs(activity).getBoolean(singleUseId, false) || !showing.add(singleUseId)) {
                return false;
            }
        }
        postDelayedOnWindow(() -> {
            if (!activity.isFinishing()) {
                placeAwayFromTarget();
                ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                        new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        });
        return true;
    }

    private void postDelayedOnWindow(Runnable runnable) {
        activity.getWindow().getDecorView().postDelayed(runnable, delay);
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
            showing.remove(singleUseId);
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
            return this;
        }

        public MaterialShowcaseView show() {
            view.show();
            return view;
        }
    }
}
