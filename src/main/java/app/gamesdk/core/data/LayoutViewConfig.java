package app.gamesdk.core.data;

/**
 * The kinds of card views a layout request asks for.
 */
public class LayoutViewConfig {
    public static final String[] VIEWS = {"onethree", "ranking"};
}
