package app.callbacks;

/**
 * Error listener that only prints the stack trace.
 */
public final class StackTraceErrorListener implements e1.p.a_2 {
    @Override
    public final void a(e1.r_2 error) {
        error.printStackTrace();
    }
}
