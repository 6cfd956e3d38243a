// Stand-in for the MaterialShowcaseView library: hints shown one after another. How far the user
// got is kept in the app's preferences under the sequence's id; skip ends the sequence for good.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {

    private static final int FINISHED = -1;

    private final Activity activity;
    private final String key;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.key = "sequence_" + sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        MaterialShowcaseView view = new MaterialShowcaseView(activity);
        view.setTarget(target);
        view.setContentText(content);
        view.setDismissText(dismissText);
        items.add(view);
        return this;
    }

    public void start() {
        showFrom(MaterialShowcaseView.prefs(activity).getInt(key, 0));
    }

    private void showFrom(int position) {
        if (position == FINISHED || position >= items.size()) {
            return;
        }
        MaterialShowcaseView view = items.get(position);
        // Only the delay is taken from the config. In the library the config also carries colours,
        // shape and other display settings.
        view.setDelay(config.getDelay());
        view.windowKey = key + "#" + position;
        view.due = () -> MaterialShowcaseView.prefs(activity).getInt(key, 0) == position;
        view.setDismissListener(skipped -> {
            int next = skipped || position + 1 >= items.size() ? FINISHED : position + 1;
            MaterialShowcaseView.prefs(activity).edit().putInt(key, next).apply();
            showFrom(next);
        });
        view.show();
    }
}
