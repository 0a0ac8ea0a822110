// Stand-in for the image loader's target type; the app calls none of its members.
package i.c.a.q.l;

public interface h_2 {
}
