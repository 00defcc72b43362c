package app.common;

/**
 *
 * 资源id
 *
 */
public final class LayoutIds {
    /**
     * Literal ids, not R references, so they go stale if the layouts are renumbered.
     */
    public static final int layoutIdFirst = 2131427356;
    public static final int layoutIdSecond = 2131427384;
}
