/*
 * Builds a filter with one rule, an exclude call for PackRatingView, and reports the ExcludeViews
 * identifier.
 */
package co.syvizo.modules.log.filters;

import co.syvizo.m.getpacks.views.PackRatingView;

public class LogFilterExcludeViews extends LogFilter {

    @Override
    public LogFilterIdentifier getIdentifier() {
        return LogFilterIdentifier.ExcludeViews;
    }

    public LogFilterExcludeViews() {
        exclude(PackRatingView.class);
    }

}
