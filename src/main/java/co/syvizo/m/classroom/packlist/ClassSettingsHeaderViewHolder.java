/*
 * Supplies the class settings header row at the top of a class's pack list. The Builder holds the
 * class and, when asked, inflates the header layout and wraps it in a holder. bind ignores the
 * item and listener it is given and simply binds the header view to that stored class.
 */
package co.syvizo.m.classroom.packlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.view.ClassDetailsSettingHeaderView;
import co.syvizo.m.packlist.items.PackListUiItemBase;

public class ClassSettingsHeaderViewHolder extends PackListUiItemBase.ViewHolderBase {

    private final ClassDetailsSettingHeaderView settingHeaderView;
    private final SemperClassDataExtended classObject;

    /**
     * Private, so holders are only made through Builder.
     */
    private ClassSettingsHeaderViewHolder(ClassDetailsSettingHeaderView settingHeaderView, SemperClassDataExtended classObject) {
        super(settingHeaderView);
        this.settingHeaderView = settingHeaderView;
        this.classObject = classObject;
    }

    @Override
    public void bind(PackListUiItemBase item, PackListUiItemBase.OnActionListener actionListener) {
        settingHeaderView.bind(classObject);
    }

    public static class Builder implements PackListUiItemBase.ViewHolderBase.BuilderBase {

        private final SemperClassDataExtended classObject;

        public Builder(SemperClassDataExtended classObject) {
            this.classObject = classObject;
        }

        @Override
        public PackListUiItemBase.ViewHolderBase build(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The view is inflated with no parent and not attached, and the cast requires the
            // layout's root to be a ClassDetailsSettingHeaderView.
            ClassDetailsSettingHeaderView headerView = (ClassDetailsSettingHeaderView) inflater.inflate(R.layout.class_details_settings_header_view, null, false);
            return new ClassSettingsHeaderViewHolder(headerView, classObject);
        }
    }

}
