// Stand-in for an unidentified outside library's one-time set-up, which the application calls
// with an empty list in its main process; nothing here can name or serve it, so it does nothing.
package a.m.h;

public final class a_2 {
    private a_2() {
    }

    public static void a(String[] args) {
    }
}
