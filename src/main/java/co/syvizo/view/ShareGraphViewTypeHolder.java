package co.syvizo.view;

import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.m.alg.enums.PuzzleType;

/**
 * Holds the graph type and, optionally, the puzzle type
 * for a facebook share.
 */

public class ShareGraphViewTypeHolder {

    private GRAPH_TYPE graphType;

    // the raw puzzle type, may be null
    private PUZZLE_TYPE puzzleType;

    public ShareGraphViewTypeHolder(GRAPH_TYPE graphViewType, PuzzleType puzzleType) {
        this.graphType = graphViewType;
        // puzzleType must not be null here. Only its raw type is kept.
        this.puzzleType = puzzleType.getRawType();
    }

    public ShareGraphViewTypeHolder(GRAPH_TYPE graphViewType) {
        // Leaves puzzleType null, so getPuzzleType returns null until it is set.
        this.graphType = graphViewType;
    }

    public GRAPH_TYPE getGraphType() {
        return graphType;
    }

    public void setGraphType(GRAPH_TYPE graphViewType) {
        this.graphType = graphViewType;
    }

    public PUZZLE_TYPE getPuzzleType() {
        return puzzleType;
    }

    public void setPuzzleType(PUZZLE_TYPE puzzleType) {
        this.puzzleType = puzzleType;
    }
}
