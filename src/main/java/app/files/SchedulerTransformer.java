package app.files;

import h.a.e1.b;
import h.a.h0;
import h.a.s0.d.a;

public class SchedulerTransformer {
    public static <T> h0<T, T> applySchedulers() {
        // Every OcrHelper request uses this, so changes affect all recognition calls.
        return upstream -> upstream.c4(a.c()).K5(b.d());
    }
}
