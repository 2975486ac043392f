// Stand-in for an unidentified outside library's per-process set-up, which the application calls
// with itself in every process; nothing here can name or serve it, so it does nothing.
package a.s.a;

import android.app.Application;

public final class a_2 {
    private a_2() {
    }

    public static final class b {
        private b() {
        }

        public static void a(Application application) {
        }
    }
}
