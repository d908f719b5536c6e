/*
 * Function0 that forwards to one of three MainActivity methods according to classId.
 */
package app.misc;

import com.obrezo.app.ui.MainActivity;

import kotlin.jvm.functions.Function0;

public final class MainActivityCallback implements Function0 {
    public final int classId;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity mainActivity, int classId) {
        this.classId = classId;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        // Ids 0 and 3 both call c(), ids 1 and 4 call e(), and id 2 and any other id call d().
        switch (this.classId) {
            case 0:
                return this.activity.c();
            case 1:
                return this.activity.e();
            case 2:
                return this.activity.d();
            case 3:
                return this.activity.c();
            case 4:
                return this.activity.e();
            default:
                return this.activity.d();
        }
    }
}
