// Stand-in for the image loader's future target: a target of the given size that keeps the
// loaded resource.
package i.c.a.q;

import com.bumptech.glide.load.engine.GlideException;

public class f_2<R> implements i.c.a.q.l.h_2, g_2 {

    public int width;
    public int height;
    public R resource;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean a(Object resource, Object model, i.c.a.q.l.h_2 target, i.c.a.m.a_2 dataSource, boolean isFirstResource) {
        // Only stores the resource; no waiter is woken, unlike Glide's future target.
        this.resource = (R) resource;
        return false;
    }

    @Override
    public boolean a(GlideException e, Object model, i.c.a.q.l.h_2 target, boolean isFirstResource) {
        return false;
    }
}
