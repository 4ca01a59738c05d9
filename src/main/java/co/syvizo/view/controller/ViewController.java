package co.syvizo.view.controller;

import android.view.View;

/**
 * Base for controllers that each own one provided view. Subclasses supply the view, its enabled
 * state, reset and setup. This class only keeps listeners and a visibility flag.
 */
public abstract class ViewController {

    /**
     * Null until setOnTouchStartListener is called; this class only stores it.
     */
    protected ViewTouchListener onTouchStart;
    /**
     * False until setVisibilityOfView is first called.
     */
    private boolean isViewVisible;
    protected ViewPreparedReadyListener preparedReadyListener;

    protected ViewController()
    {
    }

    /**
     * Sets the listener that is invoked when the provided view is touched.
     */
    public void setOnTouchStartListener(ViewTouchListener viewTouchListener)
    {
        this.onTouchStart = viewTouchListener;
    }

    /**
     * @return if the controlled view is visible or not
     */
    public boolean isViewVisible() {
        return isViewVisible;
    }

    /**
     * Sets the visibility of the view we control
     * @param visibility One of {@link View#VISIBLE}, {@link View#INVISIBLE}, or {@link View#GONE}.
     */
    public void setVisibilityOfView(int visibility) {
        // Only View.VISIBLE counts as visible; INVISIBLE, GONE and any other value all give false.
        // The base version only records the flag and does not change the view.
        this.isViewVisible = visibility == View.VISIBLE;
    }

    /**
     * Sets the view alpha value for whole view.
     * Depends on View implementation.
     * Default implementation does nothing.
     * @param alpha 0f transparent - 1f fully drawn
     */
    public void setViewAlpha(float alpha) {
        //Optional to implement
    }

    /**
     * Used to start a sample animation for example
     */
    public void startSample(){

    }

    /**
     * Used to stop the sample
     */
    public void stopSample() {

    }

    /**
     * Use the view here.
     */
    public abstract View getProvidedView();

    /**
     * @return Returns if the controlled view is enabled or not
     */
    public abstract boolean isViewEnabled();

    /**
     * Resets the view in the default started state
     */
    public abstract void reset();

    /**
     * Enables / disables the provided view. After the view has been enabled then the user has the possibility
     * to interact with it.
     * @param enabled with true you are enabling with false you are disabling the view.
     */
    public abstract void setViewEnabled(boolean enabled);

    /**
     * Use the Data provide here + the View for setup.
     */
    public abstract void scheduleView();

    /**
     * Sets the specific prepared ready listener for the implementing
     * controllers.
     * @param preparedReadyListener the listener
     */
    public void setPreparedReadyListener(ViewPreparedReadyListener preparedReadyListener)
    {
        // Holds one listener; a later call replaces the earlier one.
        this.preparedReadyListener = preparedReadyListener;
    }

    /**
     * Invoked by the implementing controllers, when the {@link ViewController} is
     * prepared and ready to display.
     */
    public interface ViewPreparedReadyListener
    {
        /**
         * The invoked method.
         */
        void onViewIsPrepared();
    }

    /**
     * Invoked when the provided view has been touched.
     */
    public interface ViewTouchListener
    {

        /**
         * When the user starts to press in the provided view.
         */
        void onStartTouch();

        /**
         * When the user stops pressing in the provided view.
         */
        void onEndTouch();
    }

}
