package app.common;

/**
 *
 *
 * 资源id
 */
public final class StringIds {

    /**
     * Literal id, so it does not follow renumbered resources and must be kept equal by hand.
     */
    public static final int stringId = 2131034146;
}
