/*
 * A mutable holder for an option id and its mapped item ids.
 */
package co.syvizo.m.application.migration.migrations.m002;

class VocabularyOptionWrapper {
    int id;
    int forId;
    int srcId;
}
