// Stands in for Gson's internal $Gson$Types under its minified name (used by c.b.d.x.a_2, a copy
// of Gson's TypeToken); it hands each call on to Gson's own class.
package c.b.d.w;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

public final class b_2 {
    private b_2() {
    }

    /** canonicalize */
    public static Type b(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    /** equals */
    public static boolean f(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    /** getRawType */
    public static Class<?> k(Type type) {
        return $Gson$Types.getRawType(type);
    }

    /** typeToString */
    public static String u(Type type) {
        return $Gson$Types.typeToString(type);
    }
}
