package com.renmedor.iboexplayer;

/**
 * The helper object HomeActivity keeps; nothing calls on it.
 */
public final class HelperTask {
}
