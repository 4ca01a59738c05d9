/*
 * Declares an empty class with no fields, methods or behavior.
 */
package co.syvizo.test.tests.app.flow;

public class FlowL2_KnowledgeMigration {
}
