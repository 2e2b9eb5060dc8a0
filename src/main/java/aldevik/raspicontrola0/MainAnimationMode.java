package aldevik.raspicontrola0;

/**
 * Returns 1 when list rows should play their entry animation; any other value skips it.
 */
public interface MainAnimationMode {

    /**
     * lets the main activity tell the list adapter whether the items
     *      entry animations should be started
     */

    int getAnimationMode();
}
