// Stand-in for the MaterialShowcaseView library: the settings shared by a sequence's hints.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    private int delay;

    public void setDelay(int delay) {
        this.delay = delay;
    }

    int getDelay() {
        return delay;
    }
}
