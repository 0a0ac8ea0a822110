// Stand-in for the ad network's ad request and its builder a_2 (a() builds it).
package i.g.b.a.a;

public class d_2 {

    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
