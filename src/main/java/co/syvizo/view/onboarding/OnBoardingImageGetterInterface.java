/*
 * Supplies the drawables the onboarding pages show: a section element's icon, a language's flag
 * and a category's icon, taken from the host activity.
 */
package co.syvizo.view.onboarding;

import android.graphics.drawable.BitmapDrawable;

import co.syvizo.m.getpacks.data.section.Category;
import co.syvizo.database.model.SectionElement;
import co.syvizo.database.model.VocabularyLanguage;

public interface OnBoardingImageGetterInterface {

    BitmapDrawable getSectionIcon(SectionElement sectionElement);
    BitmapDrawable getLanguageFlag(VocabularyLanguage language);
    BitmapDrawable getCategoryIcon(Category category);

}
