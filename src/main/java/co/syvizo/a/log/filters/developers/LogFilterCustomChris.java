package co.syvizo.a.log.filters.developers;

import co.syvizo.a.log.filters.special.LogFilter_Base;

/**
 * This file is for developer specific log filter.
 */
public class LogFilterCustomChris extends LogFilter_Base {

}
