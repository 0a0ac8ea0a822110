// Stand-in for the image loader's request listener: a(resource, model, target, dataSource,
// isFirstResource) on success, a(exception, model, target, isFirstResource) on failure; true
// means handled.
package i.c.a.q;

import com.bumptech.glide.load.engine.GlideException;

public interface g_2 {

    boolean a(Object resource, Object model, i.c.a.q.l.h_2 target, i.c.a.m.a_2 dataSource, boolean isFirstResource);

    boolean a(GlideException e, Object model, i.c.a.q.l.h_2 target, boolean isFirstResource);
}
