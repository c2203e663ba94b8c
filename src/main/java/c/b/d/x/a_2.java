package c.b.d.x;

import c.b.d.w.b_2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * <p>
 * Represents a generic type {@code T}. Clients create a subclass of this
 * class, which makes the type information available at runtime.
 * </p>
 * <p>
 * For example, to create a type literal for {@code List<String>}, you can
 * create an empty anonymous inner class:
 * </p>
 * <p>
 * {@code a_2<List<String>> t = new a_2<List<String>>() { };}
 * </p>
 */
public class a_2<T> {

    final Class<? super T> a;
    final Type b;
    final int c_4;

    /**
     * Constructs a type literal from the type argument of the subclass.
     */
    @SuppressWarnings("unchecked")
    protected a_2() {
        // The type comes from the anonymous subclass's type argument, so this constructor only
        // works when called through a subclass that names a type.
        this.b = d(this.getClass());
        this.a = (Class<? super T>) b_2.k(this.b);
        // The hash is computed once here because the type never changes after construction.
        this.c_4 = this.b.hashCode();
    }

    /**
     * Constructs a type literal.
     */
    @SuppressWarnings("unchecked")
    a_2(Type type) {
        this.b = b_2.b(c.b.d.w.a_2.b(type));
        this.a = (Class<? super T>) b_2.k(this.b);
        this.c_4 = this.b.hashCode();
    }

    /**
     * Returns a type literal for {@code type}.
     */
    public static a_2<?> b(Type type) {
        return new a_2<Object>(type);
    }

    /**
     * Returns a type literal for the given class.
     */
    public static <T> a_2<T> a(Class<T> clazz) {
        return new a_2<T>(clazz);
    }

    /**
     * Returns the type argument of the generic superclass of {@code subclass}.
     */
    static Type d(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            // A raw subclass such as new a_2() {} has no type argument to read, so it is rejected
            // here.
            throw new RuntimeException("Missing type parameter.");
        }
        return b_2.b(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }

    /**
     * Returns the raw (non-generic) type for this type.
     */
    public final Class<? super T> c() {
        return a;
    }

    /**
     * Gets underlying {@code Type} instance.
     */
    public final Type e() {
        return b;
    }

    @Override
    public final boolean equals(Object o) {
        // Equality compares the underlying types, so two separately created literals for the same
        // type are equal.
        return o instanceof a_2<?>
        && b_2.f(b, ((a_2<?>) o).b);
    }

    @Override
    public final int hashCode() {
        return this.c_4;
    }

    @Override
    public final String toString() {
        return b_2.u(b);
    }
}
