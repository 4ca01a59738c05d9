/*
 * Contract for response model classes; assignModels lets each one adjust its own parsed contents.
 */
package co.syvizo.m.home.quizlet.new_api.response;

public interface IResponse {
    void assignModels();
}
