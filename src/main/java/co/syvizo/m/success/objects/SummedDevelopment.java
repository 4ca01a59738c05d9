/*
 * SummedDevelopment is an unannotated concrete subclass of SuccessDevelopmentBase that serves as
 * the in-memory accumulator for summed values.
 */
package co.syvizo.m.success.objects;

public class SummedDevelopment extends SuccessDevelopmentBase {
}
