package co.syvizo.modules.support.sections.exploding;

import java.util.List;

public interface ICategoryDivisible {
    List<String> getCategoriesOrderByLevel();
    /**
     * Implementations can delegate both methods to SectionNameExplodeUtil.
     */
    List<Category> getPackCategoriesWithLevel();
}
