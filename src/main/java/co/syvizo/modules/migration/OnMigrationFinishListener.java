package co.syvizo.modules.migration;

/**
 * When a new migration was executed that reports back its success here
 */
public interface OnMigrationFinishListener {
    /**
     * A migration reports its own step back through one of these.
     */
    public void onSuccess(MigrationStep atStep);
    public void onFail(MigrationStep atStep, Exception exception);
}
