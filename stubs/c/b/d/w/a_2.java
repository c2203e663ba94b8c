// Stands in for Gson's internal $Gson$Preconditions under its minified name (used by c.b.d.x.a_2).
package c.b.d.w;

public final class a_2 {
    private a_2() {
    }

    /** checkNotNull */
    public static <T> T b(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
