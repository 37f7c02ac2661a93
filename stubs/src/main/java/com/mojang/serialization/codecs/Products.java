// Working replacement for Mojang's codec library (serialization), written from this mod's call sites; the real library is not available here.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * The field lists built by RecordCodecBuilder.Instance.group: Pn holds n fields of record O.
 * and(field) adds one more field; apply(instance, constructor) makes the record's MapCodec.
 */
@SuppressWarnings("unchecked")
public final class Products {
    private Products() {
    }

    /** The fields gathered so far, in order. */
    abstract static class Fields<O> {
        final List<RecordCodecBuilder<O, ?>> fields;

        Fields(List<RecordCodecBuilder<O, ?>> fields) {
            this.fields = fields;
        }

        List<RecordCodecBuilder<O, ?>> plus(RecordCodecBuilder<O, ?> field) {
            List<RecordCodecBuilder<O, ?>> more = new ArrayList<>(fields);
            more.add(field);
            return List.copyOf(more);
        }

        /** Encodes every field from its getter; decodes every field, then calls the constructor. */
        MapCodec<O> build(Function<Object[], O> constructor) {
            // In this stub decoding throws an exception at the first field that fails, and the
            // constructor is then never called, unlike the real library, which reports decoding
            // failures through a DataResult instead of throwing.
            return MapCodec.of((value, object) -> {
                for (RecordCodecBuilder<O, ?> field : fields) {
                    encodeField(field, value, object);
                }
            }, object -> {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = fields.get(i).codec.decode(object);
                }
                return constructor.apply(values);
            });
        }

        private static <O, F> void encodeField(RecordCodecBuilder<O, F> field, O value, JsonObject object) {
            field.codec.encode(field.getter.apply(value), object);
        }
    }

    public static final class P1<O, F1> extends Fields<O> {
        P1(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public <F2> P2<O, F1, F2> and(RecordCodecBuilder<O, F2> field) {
            return new P2<>(plus(field));
        }

        /**
         * The instance argument is ignored in this stub, and a MapCodec is returned directly. In
         * the real library, apply goes through the instance's applicative operations and returns
         * an App, which RecordCodecBuilder then unboxes; the P2 to P16 versions below behave like
         * this one.
         */
        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, Function<F1, O> constructor) {
            return build(v -> constructor.apply((F1) v[0]));
        }
    }

    public static final class P2<O, F1, F2> extends Fields<O> {
        P2(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public <F3> P3<O, F1, F2, F3> and(RecordCodecBuilder<O, F3> field) {
            return new P3<>(plus(field));
        }

        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, BiFunction<F1, F2, O> constructor) {
            return build(v -> constructor.apply((F1) v[0], (F2) v[1]));
        }
    }

    public static final class P3<O, F1, F2, F3> extends Fields<O> {
        P3(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public <F4> P4<O, F1, F2, F3, F4> and(RecordCodecBuilder<O, F4> field) {
            return new P4<>(plus(field));
        }

        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, Function3<F1, F2, F3,
                O> constructor) {
            return build(v -> constructor.apply((F1) v[0], (F2) v[1], (F3) v[2]));
        }
    }

    public static final class P4<O, F1, F2, F3, F4> extends Fields<O> {
        P4(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public <F5> P5<O, F1, F2, F3, F4, F5> and(RecordCodecBuilder<O, F5> field) {
            return new P5<>(plus(field));
        }

        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, Function4<F1, F2, F3, F4,
                O> constructor) {
            return build(v -> constructor.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3]));
        }
    }

    public static final class P5<O, F1, F2, F3, F4, F5> extends Fields<O> {
        P5(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public <F6> P6<O, F1, F2, F3, F4, F5, F6> and(RecordCodecBuilder<O, F6> field) {
            return new P6<>(plus(field));
        }

        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, Function5<F1, F2, F3, F4, F5,
                O> constructor) {
            return build(v -> constructor.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3], (F5) v[4]));
        }
    }

    public static final class P6<O, F1, F2, F3, F4, F5, F6> extends Fields<O> {
        P6(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public <F7> P7<O, F1, F2, F3, F4, F5, F6, F7> and(RecordCodecBuilder<O, F7> field) {
            return new P7<>(plus(field));
        }

        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, Function6<F1, F2, F3, F4, F5, F6,
                O> constructor) {
            return build(v -> constructor.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3],
                    (F5) v[4], (F6) v[5]));
        }
    }

    public static final class P7<O, F1, F2, F3, F4, F5, F6, F7> extends Fields<O> {
        P7(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public <F8> P8<O, F1, F2, F3, F4, F5, F6, F7, F8> and(RecordCodecBuilder<O, F8> field) {
            return new P8<>(plus(field));
        }

        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, Function7<F1, F2, F3, F4, F5, F6,
                F7, O> constructor) {
            return build(v -> constructor.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3],
                    (F5) v[4], (F6) v[5], (F7) v[6]));
        }
    }

    public static final class P8<O, F1, F2, F3, F4, F5, F6, F7, F8> extends Fields<O> {
        P8(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public <F9> P9<O, F1, F2, F3, F4, F5, F6, F7, F8, F9> and(RecordCodecBuilder<O, F9> field) {
            return new P9<>(plus(field));
        }

        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, Function8<F1, F2, F3, F4, F5, F6,
                F7, F8, O> constructor) {
            return build(v -> constructor.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3],
                    (F5) v[4], (F6) v[5], (F7) v[6], (F8) v[7]));
        }
    }

    public static final class P9<O, F1, F2, F3, F4, F5, F6, F7, F8, F9> extends Fields<O> {
        P9(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public <F10> P10<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10> and(RecordCodecBuilder<O, F10> field) {
            return new P10<>(plus(field));
        }

        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, Function9<F1, F2, F3, F4, F5, F6,
                F7, F8, F9, O> constructor) {
            return build(v -> constructor.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3],
                    (F5) v[4], (F6) v[5], (F7) v[6], (F8) v[7], (F9) v[8]));
        }
    }

    public static final class P10<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10> extends Fields<O> {
        P10(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public <F11> P11<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11> and(RecordCodecBuilder<O,
                F11> field) {
            return new P11<>(plus(field));
        }

        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, Function10<F1, F2, F3, F4, F5, F6,
                F7, F8, F9, F10, O> constructor) {
            return build(v -> constructor.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3],
                    (F5) v[4], (F6) v[5], (F7) v[6], (F8) v[7], (F9) v[8], (F10) v[9]));
        }
    }

    public static final class P11<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11> extends Fields<O> {
        P11(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public <F12> P12<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12> and(RecordCodecBuilder<O,
                F12> field) {
            return new P12<>(plus(field));
        }

        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, Function11<F1, F2, F3, F4, F5, F6,
                F7, F8, F9, F10, F11, O> constructor) {
            return build(v -> constructor.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3],
                    (F5) v[4], (F6) v[5], (F7) v[6], (F8) v[7], (F9) v[8], (F10) v[9],
                    (F11) v[10]));
        }
    }

    public static final class P12<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12> extends Fields<O> {
        P12(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public <F13> P13<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13> and(RecordCodecBuilder<O,
                F13> field) {
            return new P13<>(plus(field));
        }

        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, Function12<F1, F2, F3, F4, F5, F6,
                F7, F8, F9, F10, F11, F12, O> constructor) {
            return build(v -> constructor.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3],
                    (F5) v[4], (F6) v[5], (F7) v[6], (F8) v[7], (F9) v[8], (F10) v[9], (F11) v[10],
                    (F12) v[11]));
        }
    }

    public static final class P13<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12,
            F13> extends Fields<O> {
        P13(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public <F14> P14<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13,
                F14> and(RecordCodecBuilder<O, F14> field) {
            return new P14<>(plus(field));
        }

        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, Function13<F1, F2, F3, F4, F5, F6,
                F7, F8, F9, F10, F11, F12, F13, O> constructor) {
            return build(v -> constructor.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3],
                    (F5) v[4], (F6) v[5], (F7) v[6], (F8) v[7], (F9) v[8], (F10) v[9], (F11) v[10],
                    (F12) v[11], (F13) v[12]));
        }
    }

    public static final class P14<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13,
            F14> extends Fields<O> {
        P14(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public <F15> P15<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, F14,
                F15> and(RecordCodecBuilder<O, F15> field) {
            return new P15<>(plus(field));
        }

        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, Function14<F1, F2, F3, F4, F5, F6,
                F7, F8, F9, F10, F11, F12, F13, F14, O> constructor) {
            return build(v -> constructor.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3],
                    (F5) v[4], (F6) v[5], (F7) v[6], (F8) v[7], (F9) v[8], (F10) v[9], (F11) v[10],
                    (F12) v[11], (F13) v[12], (F14) v[13]));
        }
    }

    public static final class P15<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, F14,
            F15> extends Fields<O> {
        P15(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public <F16> P16<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, F14, F15,
                F16> and(RecordCodecBuilder<O, F16> field) {
            return new P16<>(plus(field));
        }

        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, Function15<F1, F2, F3, F4, F5, F6,
                F7, F8, F9, F10, F11, F12, F13, F14, F15, O> constructor) {
            return build(v -> constructor.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3],
                    (F5) v[4], (F6) v[5], (F7) v[6], (F8) v[7], (F9) v[8], (F10) v[9], (F11) v[10],
                    (F12) v[11], (F13) v[12], (F14) v[13], (F15) v[14]));
        }
    }

    public static final class P16<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, F14, F15,
            F16> extends Fields<O> {
        P16(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, Function16<F1, F2, F3, F4, F5, F6,
                F7, F8, F9, F10, F11, F12, F13, F14, F15, F16, O> constructor) {
            return build(v -> constructor.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3],
                    (F5) v[4], (F6) v[5], (F7) v[6], (F8) v[7], (F9) v[8], (F10) v[9], (F11) v[10],
                    (F12) v[11], (F13) v[12], (F14) v[13], (F15) v[14], (F16) v[15]));
        }
    }

    @FunctionalInterface
    public interface Function3<T1, T2, T3, R> {
        R apply(T1 t1, T2 t2, T3 t3);
    }

    @FunctionalInterface
    public interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }

    @FunctionalInterface
    public interface Function5<T1, T2, T3, T4, T5, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
    }

    @FunctionalInterface
    public interface Function6<T1, T2, T3, T4, T5, T6, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
    }

    @FunctionalInterface
    public interface Function7<T1, T2, T3, T4, T5, T6, T7, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7);
    }

    @FunctionalInterface
    public interface Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8);
    }

    @FunctionalInterface
    public interface Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9);
    }

    @FunctionalInterface
    public interface Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10);
    }

    @FunctionalInterface
    public interface Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11);
    }

    @FunctionalInterface
    public interface Function12<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11, T12 t12);
    }

    @FunctionalInterface
    public interface Function13<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7,
                T8 t8, T9 t9, T10 t10, T11 t11, T12 t12, T13 t13);
    }

    @FunctionalInterface
    public interface Function14<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7,
                T8 t8, T9 t9, T10 t10, T11 t11, T12 t12, T13 t13, T14 t14);
    }

    @FunctionalInterface
    public interface Function15<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8,
                T9 t9, T10 t10, T11 t11, T12 t12, T13 t13, T14 t14, T15 t15);
    }

    @FunctionalInterface
    public interface Function16<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8,
                T9 t9, T10 t10, T11 t11, T12 t12, T13 t13, T14 t14, T15 t15, T16 t16);
    }
}
