package co.syvizo.m.home.quizlet.creator;

/**
 * Install settings shared by the marketplace and the install tasks.
 */
public final class QuizCreatorStatics
{
    /**
     * Name of the section (and Quizlet folder) new sets go into; null or empty means each set's
     * own title. The marketplace sets it when it is opened for a section.
     */
    public static String INSTALL_SECTION = null;

    private QuizCreatorStatics()
    {
    }
}
