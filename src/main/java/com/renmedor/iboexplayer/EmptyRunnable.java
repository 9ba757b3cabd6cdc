/*
 * A Runnable whose run method does nothing, so posting it has no effect.
 */
package com.renmedor.iboexplayer;

public final class EmptyRunnable implements Runnable {
    @Override
    final public void run() {}
}
