// Stand-in for the support library's activity base class, under the name the app calls.
package h.b.a;

import android.app.Activity;

public class l_2 extends Activity {

    /**
     * The host that the pager adapter builds its pages with.
     */
    public Activity g() {
        return this;
    }
}
