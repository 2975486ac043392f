package app.gamesdk.core.cube;

/**
 * A view of one game-centre card.
 */
public interface CubeView {
}
