/*
 * Declares an empty model type that has no fields or methods.
 */
package co.syvizo.m.home.quizlet.new_api.model;

public class QuizletImage
{
}
