package c.b.a.a.a;

/**
 * Stand-in for a dialog library's button callback (not the library).
 */
public interface a_2 {
    void a();
}
