/*
 * Declares how a medal definition fills a given holder and returns it.
 */
package co.syvizo.medals;

import co.syvizo.medals.implementation.IMedal;

public interface IMedalFactory {
    IMedal createMedal(IMedal medalHolder);
}
