/*
 * Declares an empty controller class with no fields or methods.
 */
package co.syvizo.view.controller;

public class PuzzleViewController {
}
