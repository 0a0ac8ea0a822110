// Stand-in for the image loader's request builder: G is the model (a url), M says it is set.
// a(target, listener, executor) decodes the url to a Bitmap off the main thread and answers the
// listeners through the executor, or their failure member.
package i.c.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.engine.GlideException;

import i.c.a.q.g_2;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class h_2 {

    public Object G;
    public boolean M;
    public List<g_2> listeners = new ArrayList<>();

    public h_2 a(g_2 listener) {
        listeners.add(listener);
        return this;
    }

    public void a(final i.c.a.q.l.h_2 target, final g_2 targetListener, final Executor executor) {
        listeners.add(targetListener);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception cause = null;
                try (InputStream in = new URL(String.valueOf(G)).openStream()) {
                    bitmap = M ? BitmapFactory.decodeStream(in) : null;
                } catch (Exception e) {
                    cause = e;
                }
                final Bitmap resource = bitmap;
                final GlideException failure = new GlideException("Failed to load " + G, cause);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The first listener that returns true ends the loop; the target itself
                        // gets nothing here, whereas Glide passes the result to it when no
                        // listener claims it.
                        for (g_2 listener : listeners) {
                            boolean handled = resource != null
                                    ? listener.a(resource, G, target, i.c.a.m.a_2.REMOTE, true)
                                    : listener.a(failure, G, target, true);
                            if (handled) {
                                return;
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
