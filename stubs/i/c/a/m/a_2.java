// Stand-in for the image loader's data source.
package i.c.a.m;

public enum a_2 {
    REMOTE
}
