/*
 * Defines FinishArguments, an immutable pair of flags for removing views and finishing the
 * activity, which can only be obtained through its two factories.
 */
package co.syvizo.m.alg;

public interface Results
{
    class FinishArguments
    {
        public final boolean doRemoveViews;
        public final boolean doFinishActivity;

        private FinishArguments(boolean doRemoveViews, boolean doFinishActivity) {
            this.doRemoveViews = doRemoveViews;
            this.doFinishActivity = doFinishActivity;
        }

        /**
         * Both flags are false, so nothing is removed and the activity stays open.
         */
        public static FinishArguments abortFinishAndKeepViews() {
            return new FinishArguments(false, false);
        }

        public static FinishArguments normal() {
            return new FinishArguments(true, true);
        }


    }
}
