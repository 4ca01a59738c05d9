package co.syvizo.m.home.quizlet.creator;

/**
 * A term of a Quizlet set: the word and its definition.
 */
public interface IQuizletTerm
{
    String getWord();

    String getDefinition();
}
