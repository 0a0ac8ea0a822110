// Stand-in for the image loader's entry point, under the member names the app calls:
// b(context) the loader, a(activity) its requests for the activity, b() a request for a Bitmap.
package i.c.a;

import android.content.Context;

public class b_2 {

    public static b_2 b(Context context) {
        return new b_2();
    }

    public b_2 a(Context context) {
        return this;
    }

    public h_2 b() {
        return new h_2();
    }
}
