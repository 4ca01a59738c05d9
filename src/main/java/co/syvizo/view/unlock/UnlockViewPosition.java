/*
 * Maps integer indexes 0, 1 and 2 to MIDDLE, TOP and BOTTOM; getPositionByIndex falls back to
 * MIDDLE for any other index.
 */
package co.syvizo.view.unlock;

public enum UnlockViewPosition {
    MIDDLE(0),
    TOP(1),
    BOTTOM(2);

    private UnlockViewPosition(int positionIndex){
        this.positionIndex = positionIndex;
    }

    private int positionIndex;

    public static UnlockViewPosition getPositionByIndex(int positionIndex){
        for(UnlockViewPosition position : UnlockViewPosition.values()){
            if(position.positionIndex == positionIndex){
                return position;
            }
        }
        return MIDDLE;
    }

    public int getPositionIndex(){
        return positionIndex;
    }

}
