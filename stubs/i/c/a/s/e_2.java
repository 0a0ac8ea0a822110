// Stand-in for the image loader's executors: a() runs a task on the calling thread.
package i.c.a.s;

import java.util.concurrent.Executor;

public class e_2 {

    public static Executor a() {
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
    }
}
